/*
 * Reversing the arguments of compareTo gives descending order. An article with a null date sorts
 * after one with a date, and two null dates compare equal (0).
 */
package com.brabelor.newslib.helper;

import com.brabelor.newslib.template.ArticleCls;

import java.util.Comparator;

/**
 * Newest first by pubDate text ("yyyy-MM-ddTHH:mm:ss" sorts as text); articles without a date go
 * last.
 */
public class ArticleClsComparator implements Comparator<ArticleCls> {

	@Override
	public int compare(ArticleCls lhs, ArticleCls rhs) {
		String strLhs = lhs.getStrPubDate(), strRhs = rhs.getStrPubDate();
		if (strLhs == null || strRhs == null)
			return strLhs == null ? (strRhs == null ? 0 : 1) : -1;
		return strRhs.compareTo(strLhs);
	}
}
