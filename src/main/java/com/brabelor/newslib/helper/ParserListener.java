/*
 * Callback for loading a single article, keyed by the requested category and article id.
 */
package com.brabelor.newslib.helper;

import com.brabelor.newslib.template.ArticleCls;

/**
 * Result of loading one article; the article is null when it could not be had.
 */
public interface ParserListener {

	void onParsingArticleCompleted(ArticleCls article, int categoryId, long articleId);
}
