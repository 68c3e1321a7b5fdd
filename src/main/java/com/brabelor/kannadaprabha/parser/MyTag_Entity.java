/*
 * Gson fills tags from the Tags key; it stays null when the key is absent.
 */
package com.brabelor.kannadaprabha.parser;

import com.google.gson.annotations.SerializedName;

/**
 * One notification tag: {"Tags":"name"}. The name is also its preference key.
 */
public class MyTag_Entity {
	@SerializedName("Tags")
	String tags;

	public String getTags() {
		return tags;
	}
}
