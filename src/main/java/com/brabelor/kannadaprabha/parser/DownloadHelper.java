/*
 * Both methods use the inherited getResponse. parseTag converts the body to MyTag_DataContainer
 * with Gson and lets IOException through. getNewsResponse catches it, prints the stack trace and
 * returns null.
 */
package com.brabelor.kannadaprabha.parser;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;

/**
 * Blocking requests of the tag screens; call from a worker thread.
 */
public class DownloadHelper extends com.brabelor.newslib.helper.DownloadHelper {

	public DownloadHelper(Context context) {
		super(context);
	}

	/**
	 * The tag list the service returns; null for an empty body.
	 */
	public MyTag_DataContainer parseTag(String strUrl) throws IOException {
		return new Gson().fromJson(getResponse(strUrl), MyTag_DataContainer.class);
	}

	/**
	 * The response text, or null when the request fails; the flag is not used.
	 */
	public String getNewsResponse(String strUrl, boolean flag) {
		try {
			return getResponse(strUrl);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
