/*
 * Makes ViewPager pages for an article list, each with a title and an image. A tap on a page
 * passes its position to PagerItemClicked. instantiateItem builds a page, takes the image URL from
 * the article or from the first custom image in its image container, loads it with PicassoHelper
 * and adds the page to the pager. destroyItem takes that same view out again, and isViewFromObject
 * compares by identity, because instantiateItem returns the page view itself.
 */
package com.brabelor.kannadaprabha.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.listeners.PagerItemClicked;
import com.brabelor.newslib.utilities.MyLog;
import com.brabelor.newslib.helper.PicassoHelper;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.utilities.Utilities;

import java.util.ArrayList;

public class CustomAdapterArticles extends PagerAdapter {
    private Activity activity;

    ArrayList<ArticleCls> alArticles;

    /**
     * Called with the tapped page's position; set by whoever creates the adapter.
     */
    PagerItemClicked pagerItemClicked;

    public CustomAdapterArticles(Activity activity,
                                 ArrayList<ArticleCls> alArticles,
                                 PagerItemClicked pagerItemClicked) {
        this.activity = activity;
        this.alArticles = alArticles;
        this.pagerItemClicked = pagerItemClicked;
    }

    /**
     * Runs after the view's current drawable is set, because the work is posted to the view. If
     * that drawable is a bitmap narrower than the display, it is swapped for a copy scaled to the
     * display width; for example, a 720px bitmap on a 1440px display is scaled to 1440. The view
     * is shown either way.
     */
    private void doAnim(final ImageView mImageView) {
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                final Drawable d = mImageView.getDrawable();
                Bitmap bitmap = null;
                // Drawables of other types are kept as they are.
                if (d instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) d);
                    if (bitmapDrawable.getBitmap() != null) {
                        bitmap = bitmapDrawable.getBitmap();
                    }
                }

                int width = activity.getResources().getDisplayMetrics().widthPixels;
                if (bitmap != null && bitmap.getWidth() < width) {
                    // scale narrower bitmaps up to the screen width
                    bitmap = Utilities.getProportionalBitmap(bitmap,width,"x");
                    mImageView.setImageBitmap(bitmap);
                }
                mImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count is the article count, so adding articles needs a notifyDataSetChanged
        // from the caller.
        return alArticles.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // Not attached on inflation; the explicit addView before the return puts it in the pager.
        View view = activity.getLayoutInflater().inflate(R.layout.item_pager, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position is the page's index in alArticles.
                pagerItemClicked.onPagerItemClicked(position);
            }
        });

        final ImageView imageView = (ImageView) view.findViewById(R.id.pager_iv_feed_image);
        TextView tvTitle = (TextView) view.findViewById(R.id.pager_tv_title);
        tvTitle.setText(alArticles.get(position).getStrTitle());

        String imgUrl = alArticles.get(position).getStrImg();
        // Any URL other than "#NA#" or an empty one is loaded directly. If loading fails, the image
        // view is set to GONE so the page shows only the title.
        if (imgUrl != null && !imgUrl.equalsIgnoreCase("#NA#") && !imgUrl.equalsIgnoreCase("")) {
            // Made visible before loading; only a load error hides it.
            imageView.setVisibility(View.VISIBLE);
            PicassoHelper picassoHelper = new PicassoHelper(activity, imageView, imgUrl.trim());
            picassoHelper.applyCustom(0);
            picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                @Override
                public void onError(ImageView errorView) {
                    MyLog.e("Picaso Helper", "On Error");
                    imageView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(ImageView successView) {
                    MyLog.e("Picaso Helper", "On Success");
                }
            });
        } else {
            // This branch handles a URL that is null, "#NA#" or empty, trying the image
            // container's custom images.
            if (alArticles.get(position).getImageContainer() != null
                    && !alArticles.get(position).getImageContainer().getAlCustomImages().isEmpty()) {
                // Falls back to the container's first custom image.
                imgUrl = alArticles.get(position).getImageContainer().getAlCustomImages().get(0).getStrImageURL();
            }

            // If no custom image was found, imgUrl keeps its original null, "#NA#" or empty value.
            // Each of these ends with the launcher icon.
            if (imgUrl != null) {
                if (imgUrl != null && !imgUrl.equalsIgnoreCase("#NA#")) {
                    if (!imgUrl.equalsIgnoreCase("")) {
                        PicassoHelper picassoHelper = new PicassoHelper(activity, imageView, imgUrl.trim());
                        picassoHelper.applyCustom(0);
                        picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                            @Override
                            public void onError(ImageView errorView) {
                                MyLog.e("Picaso Helper", "On Error");
                                imageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(ImageView successView) {
                                MyLog.e("Picaso Helper", "On Success");
                                // Visibility is set only on success in this branch, since nothing
                                // made the view visible before loading.
                                imageView.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        imageView.setImageResource(R.mipmap.ic_launcher);
                    }
                } else {
                    imageView.setImageResource(R.mipmap.ic_launcher);
                }
            } else {
                imageView.setImageResource(R.mipmap.ic_launcher);
            }
        }

        ((ViewPager) container).addView(view);
        // The inflated page is both the pager's child and the key object passed back to
        // destroyItem.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check: the key object is the page view itself.
        return view == ((View) object);
    }
}
