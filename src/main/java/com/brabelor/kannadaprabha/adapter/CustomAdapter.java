/*
 * Makes ViewPager pages for a list of articles, each showing a title and an image. A tap on a page
 * reports its position to the PagerItemClicked listener. instantiateItem inflates the page and
 * takes the image URL from the article or, failing that, from the first custom image in its image
 * container. It loads the image through PicassoHelper and adds the page to the pager. destroyItem
 * removes the same view, and isViewFromObject compares by identity because the page view itself is
 * the key object.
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

public class CustomAdapter extends PagerAdapter {
    private Activity activity;

    ArrayList<ArticleCls> alArticles;

    /**
     * Receives the position of a tapped page; supplied by the creator of the adapter.
     */
    PagerItemClicked pagerItemClicked;

    public CustomAdapter(Activity activity,
                         ArrayList<ArticleCls> alArticles,
                         PagerItemClicked pagerItemClicked) {
        this.activity = activity;
        this.alArticles = alArticles;
        this.pagerItemClicked = pagerItemClicked;
    }

    /**
     * Posts the work so it runs after the view's current drawable is in place. A bitmap narrower
     * than the screen is replaced by a copy scaled to the screen width; for example, a 540px
     * bitmap on a 1080px-wide screen is scaled to 1080. The view is then made visible.
     */
    private void doAnim(final ImageView mImageView) {
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                final Drawable d = mImageView.getDrawable();
                Bitmap bitmap = null;
                // Any drawable that isn't a BitmapDrawable, or has no bitmap, is left unscaled.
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
        // One page per article, so the pager's page count tracks the list size.
        return alArticles.size();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        // Inflated without attaching, because the view is added to the pager explicitly at the end
        // of this method.
        View view = activity.getLayoutInflater().inflate(R.layout.item_pager, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is captured per page, so each page reports its own index.
                pagerItemClicked.onPagerItemClicked(position);
            }
        });

        final ImageView imageView = (ImageView) view.findViewById(R.id.pager_iv_feed_image);

        TextView tvTitle = (TextView) view.findViewById(R.id.pager_tv_title);
        tvTitle.setText(alArticles.get(position).getStrTitle());

        String imgUrl = alArticles.get(position).getStrImg();
        // "#NA#" and an empty URL count as no image. A direct URL is loaded first, and a failed
        // load hides the image view entirely.
        if (imgUrl != null && !imgUrl.equalsIgnoreCase("#NA#") && !imgUrl.equalsIgnoreCase("")) {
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
            // Reached only when the article's own URL is null, "#NA#" or empty; the first custom
            // image, if any, replaces it.
            if (alArticles.get(position).getImageContainer() != null
                    && !alArticles.get(position).getImageContainer().getAlCustomImages().isEmpty()) {
                // Fallback to the first custom image.
                imgUrl = alArticles.get(position).getImageContainer().getAlCustomImages().get(0).getStrImageURL();
            }

            // With no custom image, imgUrl still holds the original value. For example, "#NA#"
            // with an empty container ends in the launcher icon.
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
                                // This branch never set VISIBLE before loading, so a successful
                                // load sets it here.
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
        // The page view itself is returned as the key object, which isViewFromObject and
        // destroyItem rely on.
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key only when both are the same view instance.
        return view == ((View) object);
    }
}
