/*
 * Middle layer of a gallery page; alGalleryCls is null when "Item" is absent.
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GalleryContainer {
	@SerializedName("Item")
	ArrayList<GalleryCls> alGalleryCls;

	public ArrayList<GalleryCls> getAlGalleryCls() {
		return alGalleryCls;
	}
}
