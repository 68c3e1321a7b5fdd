/*
 * Keeps a process-wide instance, which is set in onCreate, and lazily builds one Volley
 * RequestQueue and one ImageLoader backed by LruBitmapCache. Callers enqueue requests under a tag
 * and later cancel them by that same tag. getImageLoader calls getRequestQueue first, so the
 * loader is always built on a live queue.
 */
package com.brabelor.newslib;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.brabelor.newslib.volley.helper.LruBitmapCache;

public class NewsApplication extends Application
{

	public static final String TAG = NewsApplication.class.getSimpleName();

	private RequestQueue mRequestQueue;

	private ImageLoader mImageLoader;

	private static NewsApplication mInstance;

	@Override
	public void onCreate()
	{
		super.onCreate();
		// The instance is published here, so getInstance returns null if it is called before the
		// framework runs onCreate.
		mInstance = this;
	}

	public static synchronized NewsApplication getInstance()
	{
		return mInstance;
	}

	public RequestQueue getRequestQueue()
	{
		if (mRequestQueue == null)
		{
			// The application context is used, so the queue is not tied to any one activity's
			// lifetime.
			mRequestQueue = Volley.newRequestQueue(getApplicationContext());
		}

		return mRequestQueue;
	}

	public ImageLoader getImageLoader()
	{
		// This call makes sure mRequestQueue is non-null before the ImageLoader captures it.
		getRequestQueue();
		if (mImageLoader == null)
		{
			mImageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache());
		}
		return this.mImageLoader;
	}

	public <T> void addToRequestQueue(Request<T> req, String tag)
	{
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
		// A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
		// requests.
		getRequestQueue().add(req);
	}

	public <T> void addToRequestQueue(Request<T> req)
	{
		req.setTag(TAG);
		getRequestQueue().add(req);
	}

	public void cancelPendingRequests(Object tag)
	{
		try
		{
			if (mRequestQueue != null)
			{
				// With no queue yet, nothing can have been enqueued, so there is nothing to
				// cancel.
				mRequestQueue.cancelAll(tag);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
