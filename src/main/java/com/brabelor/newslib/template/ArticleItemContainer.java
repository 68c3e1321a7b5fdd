/*
 * Middle layer of a single-article body, where "Item" is one object, not an array.
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

public class ArticleItemContainer {
	@SerializedName("Item")
	ArticleCls article;

	public ArticleCls getArticle() {
		return article;
	}
}
