/*
 * Gson target of ParserHelper.getArticles; the article list is at
 * getArticleContainer().getAlArticleCls().
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

/**
 * An article page: {"root":{"Item":[ARTICLE,...]}}.
 */
public class ArticleRootContainer {
	@SerializedName("root")
	ArticleContainer articleContainer;

	public ArticleContainer getArticleContainer() {
		return articleContainer;
	}
}
