/*
 * Gson target of ParserHelper.getGallery; the items are at
 * getGalleryContainer().getAlGalleryCls().
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

/**
 * A gallery page: {"root":{"Item":[...]}}.
 */
public class GalleryRootContainer {
	@SerializedName("root")
	GalleryContainer galleryContainer;

	public GalleryContainer getGalleryContainer() {
		return galleryContainer;
	}
}
