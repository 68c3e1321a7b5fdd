/*
 * Gson target for a single-article body; getArticleItemContainer().getArticle() reaches the
 * article, or null if "root" or "Item" is absent.
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

/**
 * A single article: {"root":{"Item":ARTICLE}}.
 */
public class ArticleItemRootContainer {
	@SerializedName("root")
	ArticleItemContainer articleItemContainer;

	public ArticleItemContainer getArticleItemContainer() {
		return articleItemContainer;
	}
}
