package com.brabelor.newslib.volley.helper;

import android.content.Context;
import android.widget.ImageView;

import com.android.volley.Cache;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.brabelor.newslib.NewsApplication;
import com.brabelor.newslib.utilities.MyLog;

import java.io.UnsupportedEncodingException;

/**
 * Loads images through the ImageLoader and request queue held by the NewsApplication instance.
 */
public class VolleyImageHelper {

	Context mContext;

	public VolleyImageHelper(Context context) {
		mContext = context;
	}

	/**
	 * @param strUrl
	 * @param view
	 *
	 * @use Loads the image to ImageView using volley
	 */
	public void loadImageView(String strUrl, final ImageView view) {
		// Get the ImageLoader through your singleton class.
		ImageLoader mImageLoader = NewsApplication.getInstance().getImageLoader();
		mImageLoader.get(strUrl,
				new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				MyLog.e("VolleyHelper", "Image Load Error: " + error.getMessage());
			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				// A response without a bitmap is ignored, so the view keeps whatever image it
				// already shows.
				if (response.getBitmap() != null) {
					view.setImageBitmap(response.getBitmap());
				}
			}
		});

		// Checking if url already exists in cache
		Cache.Entry entry = NewsApplication.getInstance().getRequestQueue().getCache().get(strUrl);
		// The cache entry is decoded and then dropped. The view is set only by the listener above.
		if (entry != null) {
			try {
				new String(entry.data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * @param strUrl
	 * @param view
	 *
	 * @use Loads the image to NetworkImageView using volley
	 */
	public void loadNetworkImageView(String strUrl, NetworkImageView view) {
		// Get the ImageLoader through your singleton class.
		view.setImageUrl(strUrl, NewsApplication.getInstance().getImageLoader());

		// Checking if url already exists in cache
		Cache.Entry entry = NewsApplication.getInstance().getRequestQueue().getCache().get(strUrl);
		if (entry != null) {
			try {
				new String(entry.data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

		}
	}
}
