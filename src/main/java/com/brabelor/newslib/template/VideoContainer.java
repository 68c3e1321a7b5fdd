/*
 * Middle layer of a video page; alVideoCls is null when "Item" is absent.
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoContainer {
	@SerializedName("Item")
	ArrayList<VideoCls> alVideoCls;

	public ArrayList<VideoCls> getAlVideoCls() {
		return alVideoCls;
	}
}
