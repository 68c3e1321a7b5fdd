/*
 * Gson target of ParserHelper.getCategories; a body without "Categories" leaves the list null,
 * which the parser replaces with an empty one.
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The category list: {"Categories":[CATEGORY,...]}.
 */
public class CategoryContainer {
	@SerializedName("Categories")
	ArrayList<CategoryCls> categories;

	public ArrayList<CategoryCls> getCategories() {
		return categories;
	}
}
