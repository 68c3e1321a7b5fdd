/*
 * Middle layer of an article page; alArticleCls is null when the "Item" key is absent.
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArticleContainer {
	@SerializedName("Item")
	ArrayList<ArticleCls> alArticleCls;

	public ArrayList<ArticleCls> getAlArticleCls() {
		return alArticleCls;
	}
}
