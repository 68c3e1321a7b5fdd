/*
 * One page-count entry; iPageCount stays 0 when its "PageCount" key is absent.
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

public class PageCountCls {
	@SerializedName("PageCount")
	int iPageCount;

	public int getiPageCount() {
		return iPageCount;
	}
}
