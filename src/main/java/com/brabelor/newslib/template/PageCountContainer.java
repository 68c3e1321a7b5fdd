/*
 * Gson target of ParserHelper.getPageCount; the outer "PageCount" is an array, and each element's
 * "PageCount" is a number.
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The page count of a category: {"PageCount":[{"PageCount":n}]}.
 */
public class PageCountContainer {
	@SerializedName("PageCount")
	ArrayList<PageCountCls> alCountCls;

	public ArrayList<PageCountCls> getAlCountCls() {
		return alCountCls;
	}
}
