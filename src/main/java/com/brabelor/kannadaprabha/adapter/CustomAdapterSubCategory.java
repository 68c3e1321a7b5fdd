/*
 * Builds one ViewPager page per article, each showing the article title and an image, and reports
 * taps back through PagerItemClicked with the page position. instantiateItem inflates the page,
 * fills it and adds it to the ViewPager, then returns the page view itself as the page key.
 * isViewFromObject and destroyItem depend on that key being the same view. For the image, the
 * article's own URL is tried first, then the first custom image of its image container, then the
 * launcher icon.
 */
package com.brabelor.kannadaprabha.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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

public class CustomAdapterSubCategory extends PagerAdapter {
    private Activity activity;
    /**
     * Called from every page's click listener without a null check, so it must be non-null before
     * any page is tapped.
     */
    PagerItemClicked pagerItemClicked;
    /**
     * Stored as passed in, so getCount reads the caller's list live; a caller changing it must
     * call notifyDataSetChanged on this adapter.
     */
    ArrayList<ArticleCls> alArticles;

    public CustomAdapterSubCategory(Activity activity, ArrayList<ArticleCls> alArticles, PagerItemClicked pagerItemClicked) {
        this.activity = activity;
        this.alArticles = alArticles;
        this.pagerItemClicked = pagerItemClicked;
    }

    private void doAnim(final ImageView mImageView) {
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = mImageView.getDrawable();
                Bitmap bitmap = null;
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    if (bitmapDrawable.getBitmap() != null) {
                        bitmap = bitmapDrawable.getBitmap();
                    }
                }
                int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
                if (bitmap != null && bitmap.getWidth() < screenWidth) {
                    Bitmap btm = Utilities.getProportionalBitmap(bitmap, screenWidth, "x");
                    mImageView.setImageBitmap(btm);
                }

                mImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public int getCount() {
        return alArticles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A plain identity check is enough because instantiateItem returns the inflated page view
        // as its key object.
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {


        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with attachToRoot false so the layout takes the container's parameters without
        // being attached; the view is added to the ViewPager once, at the end of instantiateItem.
        View view = inflater.inflate(R.layout.item_pager, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the page is created, so each page reports the index it
                // was built for.
                pagerItemClicked.onPagerItemClicked(position);
            }
        });
        final ImageView imageView = (ImageView) view.findViewById(R.id.pager_iv_feed_image);
        TextView txtvwTitle = (TextView) view.findViewById(R.id.pager_tv_title);
        txtvwTitle.setText(alArticles.get(position).getStrTitle());

        String strTmpURL = alArticles.get(position).getStrImg();
        // "#NA#", in any case, or an empty URL marks an article with no direct image. Those fall
        // back to the first custom image of the image container.
        if (strTmpURL != null && !strTmpURL.equalsIgnoreCase("#NA#") && !strTmpURL.equalsIgnoreCase("")) {
            imageView.setVisibility(View.VISIBLE);
            // The URL is trimmed so surrounding whitespace does not break the request; the
            // listener attached next hides the image on failure, leaving only the title.
            PicassoHelper picassoHelper = new PicassoHelper(activity, imageView, strTmpURL.trim());
            picassoHelper.applyCustom(0);
            picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                @Override
                public void onError(ImageView view) {
                    MyLog.e("Picaso Helper", "On Error");
                    imageView.setVisibility(View.GONE);
                }

                @Override
                public void onSuccess(ImageView view) {
                    MyLog.e("Picaso Helper", "On Success");
                }
            });
        } else {
            // With no image container or no custom image, strTmpURL keeps its earlier value, which
            // is null, "#NA#" or empty. Each leads to the launcher icon.
            if (alArticles.get(position).getImageContainer() != null
                    && !alArticles.get(position).getImageContainer().getAlCustomImages().isEmpty())
                strTmpURL = alArticles.get(position).getImageContainer().getAlCustomImages().get(0).getStrImageURL();
            // Example: an image of "#NA#" with a container whose first custom image has a real URL
            // loads that URL; an image of null with no container keeps null and shows the launcher
            // icon.
            if (strTmpURL != null) {
                if (strTmpURL != null && !strTmpURL.equalsIgnoreCase("#NA#")) {
                    if (!strTmpURL.equalsIgnoreCase("")) {
                        PicassoHelper picassoHelper = new PicassoHelper(activity, imageView, strTmpURL.trim());
                        picassoHelper.applyCustom(0);
                        picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                            @Override
                            public void onError(ImageView view) {
                                MyLog.e("Picaso Helper", "On Error");
                                imageView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onSuccess(ImageView view) {
                                MyLog.e("Picaso Helper", "On Success");
                                // Unlike the direct-URL branch, this branch shows the image view
                                // only once loading succeeds.
                                imageView.setVisibility(View.VISIBLE);
                            }
                        });
                    } else
                        imageView.setImageResource(R.mipmap.ic_launcher);
                } else
                    imageView.setImageResource(R.mipmap.ic_launcher);

            } else
                imageView.setImageResource(R.mipmap.ic_launcher);
        }


        ((ViewPager) container).addView(view);
        // This exact view is what isViewFromObject compares against and destroyItem removes.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        View view = (View) object;
        // Removes the same view instantiateItem added, so the ViewPager does not keep pages it has
        // discarded.
        vp.removeView(view);
    }
}
