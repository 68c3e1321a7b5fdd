/*
 * Gson reads the Tags array into tag_Entities; the getter returns that same list object.
 */
package com.brabelor.kannadaprabha.parser;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The tag list: {"Tags":[{"Tags":"name"},...]}. Empty, never null, on a new container.
 */
public class MyTag_DataContainer {
	@SerializedName("Tags")
	ArrayList<MyTag_Entity> tag_Entities = new ArrayList<MyTag_Entity>();

	public ArrayList<MyTag_Entity> getTag_Entities() {
		return tag_Entities;
	}
}
