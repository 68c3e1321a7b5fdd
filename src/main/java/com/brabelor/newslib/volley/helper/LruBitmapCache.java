/*
 * Keys bitmaps by URL and evicts the least recently used once the size total passes the limit.
 */
package com.brabelor.newslib.volley.helper;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * In-memory bitmap cache for Volley's ImageLoader, an eighth of the heap in kilobytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageCache {

	public LruBitmapCache() {
		// The limit and sizeOf both count kilobytes, e.g. a 64 MB heap gives 65536 / 8 = 8192 KB.
		super((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
	}

	@Override
	protected int sizeOf(String key, Bitmap value) {
		// For example, 100 rows of 4000 bytes give 400000 / 1024 = 390 KB.
		return value.getRowBytes() * value.getHeight() / 1024;
	}

	@Override
	public Bitmap getBitmap(String url) {
		return get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		put(url, bitmap);
	}
}
