package com.brabelor.newslib.helper;

import com.brabelor.newslib.template.CategoryCls;

import java.util.Comparator;

/**
 * Categories carry no sort key, so all compare equal and a stable sort keeps the server's order.
 */
public class CategoryClsComparator implements Comparator<CategoryCls> {

	@Override
	public int compare(CategoryCls lhs, CategoryCls rhs) {
		return 0;
	}
}
