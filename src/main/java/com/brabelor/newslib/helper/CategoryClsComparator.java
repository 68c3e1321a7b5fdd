/*
 * Orders categories by their numeric id; ParserHelper.getCategories uses it to sort each category
 * list it parses.
 */
package com.brabelor.newslib.helper;

import com.brabelor.newslib.template.CategoryCls;

import java.util.Comparator;

/**
 * By CategoryId, ascending: the server numbers its categories in the order the menu shows them.
 */
public class CategoryClsComparator implements Comparator<CategoryCls> {

	@Override
	public int compare(CategoryCls lhs, CategoryCls rhs) {
		return Integer.compare(lhs.getiCategoryId(), rhs.getiCategoryId());
	}
}
