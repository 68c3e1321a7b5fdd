/*
 * Loads a remote image into an ImageView through Picasso, shrinking it on the way so it fits the
 * screen width, a percentage of it or the width minus a margin, and shows a default drawable or
 * bitmap when loading fails. Each apply variant builds a Transformation that scales wider images
 * down with their aspect ratio kept and records the bitmap it hands back in sourceBitmap. Each
 * also passes a Callback that logs the URL and forwards the outcome to the optional
 * StatusListener. The setters for the fallback images and the listener must be called before
 * apply, because the callbacks read those fields only when they fire. saveImageToSDCard depends on
 * sourceBitmap, so it writes something only after a transform has run during a load.
 */
package com.brabelor.newslib.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.brabelor.newslib.utilities.AppConstants;
import com.brabelor.newslib.utilities.MyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PicassoHelper {

	Context context;
	ImageView imageView;
	Drawable defaultDrawable;
	/**
	 * Fallback for failed loads, used only when defaultDrawable is null, except in apply(int) and
	 * applyCustom, which ignore the drawable and use only this bitmap.
	 */
	Bitmap defaultBitmap;
	String strImageUrl;
	/**
	 * Written by whichever transformation ran last and read by saveImageToSDCard; it stays null
	 * until Picasso has decoded an image and transformed it.
	 */
	Bitmap sourceBitmap;
	/**
	 * Optional; every onSuccess and onError checks it for null before calling it.
	 */
	StatusListener mStatusListener;

	public PicassoHelper(Context context, ImageView imageView, String strImageUrl) {
		this.context = context;
		this.imageView = imageView;
		this.strImageUrl = strImageUrl;
	}

	public PicassoHelper(Context context, ImageView imageView, String strImageUrl, Drawable defaultDrawable) {
		this.context = context;
		this.imageView = imageView;
		this.strImageUrl = strImageUrl;
		this.defaultDrawable = defaultDrawable;
	}

	/**
	 * Scales so the side named by axis ("x" for width, "y" for height, in any case) equals
	 * sideSize and the other side keeps the ratio. For example, 400x300 with sideSize 800 and "x"
	 * gives factor 2.0 and 800x600. A null bitmap or any other axis string returns null, and a
	 * null axis throws NullPointerException from toLowerCase.
	 */
	public static Bitmap getProportionalBitmap(Bitmap bitmap, int sideSize, String axis)
	{
		Bitmap newBitmap = null;
		int newWidth;
		int newHeight;

		if (bitmap != null) {
			if (axis.toLowerCase().equals("x")) {
				newWidth = sideSize;
				float factor = (float) newWidth / bitmap.getWidth();
				// The cast truncates: a 300x200 bitmap scaled to width 100 gives factor 0.333, so
				// the height is 66.66 and becomes 66.
				newHeight = (int) (factor * bitmap.getHeight());
				newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
			} else if (axis.toLowerCase().equals("y")) {
				newHeight = sideSize;
				float factor = (float) newHeight / bitmap.getHeight();
				newWidth = (int) (factor * bitmap.getWidth());
				newBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
			}
			return newBitmap;
		}
		return newBitmap;
	}

	/**
	 * Fits the image to the full screen width. A 2160x1440 image on a 1080 px wide screen has
	 * ratio 0.6667 and becomes 1080x720. Narrower images pass through unchanged, so nothing is
	 * ever enlarged.
	 */
	public void apply() {
		
		Transformation transformation = new Transformation() {

			@Override
			public String key() {
				return "transformation desiredWidth";
			}

			@Override
			public Bitmap transform(Bitmap source) {
				// Holds the decoded bitmap as handed in; a scaled copy replaces it below, since the
				// source is then recycled.
				sourceBitmap = source;
				int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
				if (source.getWidth() > targetWidth) {
					double aspectRatio = (double) source.getHeight()
							/ (double) source.getWidth();
					int targetHeight = (int) (targetWidth * aspectRatio);
					// With filter set to false the scaling skips bilinear filtering, which is
					// faster but rougher.
					Bitmap result = Bitmap.createScaledBitmap(source,
							targetWidth, targetHeight, false);
					// createScaledBitmap may return the same object when the size already matches,
					// and Picasso requires a transformation to recycle its input only when it
					// returns a different bitmap; recycling the returned one would break the
					// display.
					if (result != source) {
						source.recycle();
					}
					sourceBitmap = result;
					return result;
				} else {
					return source;
				}
			}
		};

		// skipMemoryCache makes Picasso neither read this image from its memory cache nor store it
		// there, so every call decodes it again and runs the transform again.
		Picasso.with(context).load(strImageUrl).skipMemoryCache()
				.transform(transformation).into(imageView, new Callback() {

					@Override
					public void onSuccess() {
						
						MyLog.d("PicassoHelper", "ImageLoadSuccess: url="+strImageUrl);
						
						if(mStatusListener != null)
							mStatusListener.onSuccess(imageView);
					}

					@Override
					public void onError() {
						
						MyLog.d("PicassoHelper", "ImageLoadError: url="+strImageUrl);
						
						// The drawable takes precedence over the bitmap; if neither is set, the
						// view is left as Picasso left it and only the listener is told.
						if (imageView != null && defaultDrawable != null)
							imageView.setImageDrawable(defaultDrawable);
						else if (imageView != null && defaultBitmap != null)
							imageView.setImageBitmap(defaultBitmap);
						
						if(mStatusListener != null)
							mStatusListener.onError(imageView);
					}
				});
	}
	
	/**
	 * percentWidth is a percentage of the screen width, so 50 on a 1080 px screen caps the width
	 * at 540 px.
	 */
	public void apply(final float percentWidth) {
		
		Transformation transformation = new Transformation() {

			@Override
			public String key() {
				return "transformation desiredWidth";
			}

			@Override
			public Bitmap transform(Bitmap source) {
				sourceBitmap = source;
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				// The product is computed in float and then truncated: 33.3 × 1080 / 100 = 359.64,
				// which becomes 359.
				int widthPixels = (int) (percentWidth * metrics.widthPixels / 100);
				if (source.getWidth() > widthPixels) {
					double aspectRatio = (double) source.getHeight()
							/ (double) source.getWidth();
					int targetHeight = (int) (widthPixels * aspectRatio);
					Bitmap result = Bitmap.createScaledBitmap(source,
							widthPixels, targetHeight, false);
					if (result != source) {
						source.recycle();
					}
					sourceBitmap = result;
					return result;
				} else {
					return source;
				}
			}
		};

		Picasso.with(context).load(strImageUrl).skipMemoryCache()
				.transform(transformation).into(imageView, new Callback() {

					@Override
					public void onSuccess() {
						
						MyLog.d("PicassoHelper", "ImageLoadSuccess: url="+strImageUrl);
						
						if(mStatusListener != null)
							mStatusListener.onSuccess(imageView);
					}

					@Override
					public void onError() {
						
						MyLog.d("PicassoHelper", "ImageLoadError: url="+strImageUrl);
						
						if (imageView != null && defaultDrawable != null)
							imageView.setImageDrawable(defaultDrawable);
						else if (imageView != null && defaultBitmap != null)
							imageView.setImageBitmap(defaultBitmap);
						
						if(mStatusListener != null)
							mStatusListener.onError(imageView);
					}
				});
	}
	
	/**
	 * Caps the width at the screen width minus lessWidthPixels, for example 1080 − 40 = 1040. If
	 * lessWidthPixels is at least the screen width, the cap is zero or below, every image takes
	 * the scaling branch, and createScaledBitmap throws IllegalArgumentException.
	 */
	public void apply(final int lessWidthPixels) {
		
		Transformation transformation = new Transformation() {

			@Override
			public String key() {
				return "transformation desiredWidth";
			}

			@Override
			public Bitmap transform(Bitmap source) {
				sourceBitmap = source;
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				int widthPixels = metrics.widthPixels - lessWidthPixels;
				if (source.getWidth() > widthPixels) {
					double aspectRatio = (double) source.getHeight()
							/ (double) source.getWidth();
					int targetHeight = (int) (widthPixels * aspectRatio);
					Bitmap result = Bitmap.createScaledBitmap(source,
							widthPixels, targetHeight, false);
					if (result != source) {
						source.recycle();
					}
					sourceBitmap = result;
					return result;
				} else {
					return source;
				}
			}
		};

		Picasso.with(context).load(strImageUrl).skipMemoryCache()
				.transform(transformation).into(imageView, new Callback() {

					@Override
					public void onSuccess() {
						
						MyLog.d("PicassoHelper", "ImageLoadSuccess: url="+strImageUrl);
						
						if(mStatusListener != null)
							mStatusListener.onSuccess(imageView);
					}

					@Override
					public void onError() {
						
						MyLog.d("PicassoHelper", "ImageLoadError: url="+strImageUrl);
						
						// Only defaultBitmap is consulted here, so a drawable given to the
						// constructor or setter has no effect on this path.
						if (imageView != null && defaultBitmap != null)
							imageView.setImageBitmap(defaultBitmap);
						
						if(mStatusListener != null)
							mStatusListener.onError(imageView);
					}
				});
	}
	
	/**
	 * With true, no image is ever rescaled. With false, the image is fitted to the full screen
	 * width, as in apply().
	 */
	public void apply(final boolean isFixedWidth) {
		
		Transformation transformation = new Transformation() {

			@Override
			public String key() {
				return "transformation desiredWidth";
			}

			@Override
			public Bitmap transform(Bitmap source) {
				sourceBitmap = source;
				DisplayMetrics metrics = context.getResources().getDisplayMetrics();
				int widthPixels = metrics.widthPixels;
				if (!isFixedWidth && source.getWidth() > widthPixels) {
					double aspectRatio = (double) source.getHeight()
							/ (double) source.getWidth();
					int targetHeight = (int) (widthPixels * aspectRatio);
					Bitmap result = Bitmap.createScaledBitmap(source,
							widthPixels, targetHeight, false);
					if (result != source) {
						source.recycle();
					}
					sourceBitmap = result;
					return result;
				} else {
					return source;
				}
			}
		};

		Picasso.with(context).load(strImageUrl).skipMemoryCache()
				.transform(transformation).into(imageView, new Callback() {

					@Override
					public void onSuccess() {
						
						MyLog.d("PicassoHelper", "ImageLoadSuccess: url="+strImageUrl);
						
						if(mStatusListener != null)
							mStatusListener.onSuccess(imageView);
					}

					@Override
					public void onError() {
						
						MyLog.d("PicassoHelper", "ImageLoadError: url="+strImageUrl);
						
						if (imageView != null && defaultDrawable != null)
							imageView.setImageDrawable(defaultDrawable);
						else if (imageView != null && defaultBitmap != null)
							imageView.setImageBitmap(defaultBitmap);
						
						if(mStatusListener != null)
							mStatusListener.onError(imageView);
					}
				});
	}
	
	/**
	 * Behaves like apply(int), but only while AppConstants.isVisible is true; otherwise nothing is
	 * loaded and neither callback nor listener fires.
	 */
	public void applyCustom(final int lessWidthPixels) {
		if(AppConstants.isVisible){
			Transformation transformation = new Transformation() {
	
				@Override
				public String key() {
					return "transformation desiredWidth";
				}
	
				@Override
				public Bitmap transform(Bitmap source) {
					sourceBitmap = source;
					DisplayMetrics metrics = context.getResources().getDisplayMetrics();
					int widthPixels = metrics.widthPixels - lessWidthPixels;
					if (source.getWidth() > widthPixels) {
						double aspectRatio = (double) source.getHeight()
								/ (double) source.getWidth();
						int targetHeight = (int) (widthPixels * aspectRatio);
						Bitmap result = Bitmap.createScaledBitmap(source,
								widthPixels, targetHeight, false);
						if (result != source) {
							source.recycle();
						}
						sourceBitmap = result;
						return result;
					} else {
						return source;
					}
				}
			};
	
			Picasso.with(context).load(strImageUrl).skipMemoryCache()
					.transform(transformation).into(imageView, new Callback() {
	
						@Override
						public void onSuccess() {
							
							MyLog.d("PicassoHelper", "ImageLoadSuccess: url="+strImageUrl);
							
							if(mStatusListener != null)
								mStatusListener.onSuccess(imageView);
						}
	
						@Override
						public void onError() {
							
							MyLog.d("PicassoHelper", "ImageLoadError: url="+strImageUrl);
							
							if (imageView != null && defaultBitmap != null)
								imageView.setImageBitmap(defaultBitmap);
							
							if(mStatusListener != null)
								mStatusListener.onError(imageView);
						}
					});
		}
			
	}
	
	/**
	 * Unlike the other variants, this one does not skip the memory cache, so Picasso may serve a
	 * cached result without running the transform. In that case sourceBitmap keeps its earlier
	 * value.
	 */
	public void applyWithTransform() {
		
		Transformation transformation = new Transformation() {
			@Override
			public String key() {
				return "transformation desiredWidth";
			}

			@Override
			public Bitmap transform(Bitmap source) {
				sourceBitmap = source;
				int targetWidth = context.getResources().getDisplayMetrics().widthPixels;
				if (source.getWidth() > targetWidth) {
					double aspectRatio = (double) source.getHeight()
							/ (double) source.getWidth();
					int targetHeight = (int) (targetWidth * aspectRatio);
					Bitmap result = Bitmap.createScaledBitmap(source,
							targetWidth, targetHeight, false);
					if (result != source) {
						source.recycle();
					}
					
					int newWidth = context.getResources().getDisplayMetrics().widthPixels;
					
					if(source != null && source.getWidth() < newWidth)
						PicassoHelper.getProportionalBitmap(
								source, newWidth, "x");
					
					sourceBitmap = result;
					return result;
				} else {
					return source;
				}
			}
		};

		Picasso.with(context).load(strImageUrl).transform(transformation)
				.into(imageView, new Callback() {

					@Override
					public void onSuccess() {
						
						MyLog.d("PicassoHelper", "ImageLoadSuccess: url="+strImageUrl);
						
						if(mStatusListener != null)
							mStatusListener.onSuccess(imageView);
					}

					@Override
					public void onError() {
						
						MyLog.d("PicassoHelper", "ImageLoadError: url="+strImageUrl);
						
						if (imageView != null && defaultDrawable != null)
							imageView.setImageDrawable(defaultDrawable);
						else if (imageView != null && defaultBitmap != null)
							imageView.setImageBitmap(defaultBitmap);
						
						if(mStatusListener != null)
							mStatusListener.onError(imageView);
					}
				});
	}

	/**
	 * Compresses sourceBitmap to JPEG at quality 75 in memory, then writes the bytes to test.jpg
	 * at the root of external storage. createNewFile returns false for an existing file, and
	 * FileOutputStream then truncates it, so each call replaces the previous image. Nothing
	 * happens when sourceBitmap is null, and I/O failures propagate to the caller.
	 */
	public void saveImageToSDCard() throws IOException {

		if (sourceBitmap != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 75, bytes);
			File sdCardDirectory = Environment.getExternalStorageDirectory();
			File image = new File(sdCardDirectory + File.separator + "test.jpg");
			image.createNewFile();
			FileOutputStream fos = new FileOutputStream(image);
			fos.write(bytes.toByteArray());
			fos.close();
		}
	}

	public void setDefaultBitmap(Bitmap defaultBitmap) {
		this.defaultBitmap = defaultBitmap;
	}

	public void setDefaultDrawable(Drawable defaultDrawable) {
		this.defaultDrawable = defaultDrawable;
	}

	public void setStatusListener(StatusListener mStatusListener) {
		this.mStatusListener = mStatusListener;
	}

	/**
	 * Picasso delivers these callbacks on the main thread. onError is called after any fallback
	 * image has been set, so the view passed in already shows it.
	 */
	public interface StatusListener {

		void onSuccess(ImageView imgView);

		void onError(ImageView imgView);
	}

}
