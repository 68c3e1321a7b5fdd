/*
 * Gson target of ParserHelper.getVideos; the items are at getVideoContainer().getAlVideoCls().
 */
package com.brabelor.newslib.template;

import com.google.gson.annotations.SerializedName;

/**
 * A video page: {"root":{"Item":[...]}}.
 */
public class VideoRootContainer {
	@SerializedName("root")
	VideoContainer videoContainer;

	public VideoContainer getVideoContainer() {
		return videoContainer;
	}
}
