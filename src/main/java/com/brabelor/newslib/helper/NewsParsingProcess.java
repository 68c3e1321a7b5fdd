/*
 * Callback set for the feed loaders, with one method per result kind and one for an error message.
 */
package com.brabelor.newslib.helper;

import com.brabelor.newslib.Parser;
import com.brabelor.newslib.template.CategoryCls;
import com.brabelor.newslib.template.PageCountCls;

import java.util.ArrayList;

/**
 * Results of the background parsers.
 */
public interface NewsParsingProcess {

	void OnErrorOccured(String strError);

	/**
	 * The wildcard list lets one method carry article, gallery or video lists; cat_id and pageNum
	 * say which page it is.
	 */
	void OnParsingArticlesCompleted(ArrayList<?> list, int cat_id, int pageNum, Parser.NewsData newsData);

	void OnParsingCategoryCompleted(ArrayList<CategoryCls> list);

	void OnParsingPageCountCompleted(ArrayList<PageCountCls> list);
}
