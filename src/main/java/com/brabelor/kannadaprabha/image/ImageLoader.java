/*
 * DisplayImage shows the stub at once for a null or empty URL. Otherwise it hands the URL to
 * Picasso, using the stub as both placeholder and error image.
 */
package com.brabelor.kannadaprabha.image;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads an image URL into a view in the background, showing the stub image until it arrives, or
 * in place of a missing or failed image.
 */
public class ImageLoader {

	Context context;
	int stubResId;

	public ImageLoader(Context context, int stubResId) {
		this.context = context;
		this.stubResId = stubResId;
	}

	public void DisplayImage(String strUrl, ImageView imageView) {
		if (TextUtils.isEmpty(strUrl)) {
			imageView.setImageResource(stubResId);
			return;
		}
		Picasso.with(context).load(strUrl).placeholder(stubResId).error(stubResId).into(imageView);
	}
}
