/*
 * Binds saved favourite articles into RecyclerView rows, each with a formatted publish date,
 * title, category, image and an optional native ad slot. onBindViewHolder reads the article at a
 * position, converts its date through convertDate and loads its image with a fallback to the first
 * custom image of the article's container. It then applies day or dark colors from the "Theme"
 * preference read once in the constructor, and may start a NativeAdvanceAdView load in the row's
 * ad frame. Row taps go to the listener given to setOnItemClickListener. Category taps call
 * FavouriteActivity, so the context passed in must be that activity.
 */
package com.brabelor.kannadaprabha.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.activities.BaseActivity;
import com.brabelor.kannadaprabha.activities.FavouriteActivity;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.newslib.utilities.MyLog;
import com.brabelor.kannadaprabha.views.NativeAdvanceAdView;
import com.brabelor.newslib.helper.PicassoHelper;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.utilities.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FavouriteAdapter extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder> {
    /**
     * Null until setOnItemClickListener is called; taps made before then are ignored.
     */
    OnItemClickListener_ListItem mOnItemClickListener;
    private Context context;
    private ArrayList<ArticleCls> feedItems;
    LayoutInflater inflater;
    Utilities mUtilities;
    NativeAdvanceAdView nativeAdvanceAdView;
    /**
     * True selects the dark card colors; it is read only in the constructor, so a theme change
     * needs a new adapter.
     */
    boolean bIsthemeselected = false;
    Drawable drawable;
    Typeface typfcFontDate;
    Typeface typefacenormal;
    Typeface typefacebold;
    String strDeviceId = null;
    SharedPreferences selectPreferences;

    public FavouriteAdapter(Context context, ArrayList<ArticleCls> feedItems) {
        this.context = context;
        inflater = (LayoutInflater.from(BaseActivity.cntxtBase));
        this.feedItems = feedItems;
        typfcFontDate = Typeface.DEFAULT;
        typefacenormal = Typeface.DEFAULT;
        typefacebold = Typeface.DEFAULT_BOLD;
        strDeviceId = Constant.getDeviceIdForAdMob(BaseActivity.cntxtBase);
        mUtilities = new Utilities(context);
        drawable = context.getResources().getDrawable(R.mipmap.ic_launcher);
        selectPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Any stored value other than "WHITE" in any case, including the empty default when
        // nothing is stored, selects the dark theme.
        if (selectPreferences.getString("Theme", "").equalsIgnoreCase("WHITE")) {
            bIsthemeselected = false;
        } else
            bIsthemeselected = true;
        // The list is static on NativeAdvanceAdView, so it is emptied whenever an adapter is built
        // and entries left by an earlier list are dropped.
        if (NativeAdvanceAdView.alPos != null)
            NativeAdvanceAdView.alPos.clear();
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
                int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
                if (bitmap != null && bitmap.getWidth() < screenWidth) {
                    Bitmap btm = Utilities.getProportionalBitmap(bitmap, screenWidth, "x");
                    mImageView.setImageBitmap(btm);
                }

                mImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * When the text contains "-", every "T" is replaced by a space so an ISO-style date with a T
     * separator fits "yyyy-MM-dd HH:mm:ss"; trailing text after the seconds is ignored by parse.
     * It returns null if parsing fails and throws on a null input, which onBindViewHolder catches.
     */
    Date convertDate(String dt) {
        String strPublishDt = dt;
        Date dtDate = null;
        if (dt.contains("-")) {
            strPublishDt = dt.replaceAll("T", " ");
        }
        try {
            dtDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(strPublishDt);
            dt = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US).format(dtDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dtDate;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list instead of failing.
        return (null != feedItems ? feedItems.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position has its own view type, so RecyclerView reuses a holder only for the same
        // position; an ad already placed in a row's frame stays with that row.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int mClickPos) {
        // mClickPos is final so the click listeners below report the position this row was bound
        // for.
        final ArticleCls articleCls = feedItems.get(mClickPos);
        try {
            Date date = convertDate(articleCls.getStrPubDate());
            // Produces a day-month-two-digit-year date with a 12-hour clock and AM/PM marker,
            // using the default locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yy hh:mm a");
            String time = simpleDateFormat.format(date);
            if (date == null)
                time = "";
            viewHolder.txtvwDate.setText(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        viewHolder.xlinertop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    if (mOnItemClickListener != null) {
                        // This adapter always reports false for the long-click flag.
                        mOnItemClickListener.onItemClickList(view, mClickPos, false);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        viewHolder.tvCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FavouriteActivity) context).navigateToCategoryString(articleCls.getStrCategory());
            }
        });
        try {
            String strTitle = articleCls.getStrTitle();
            String strCategory = articleCls.getStrCategory();

            if (strTitle != null) {
                viewHolder.txtvwTitle.setText(strTitle);
                // The category, prefixed with a separator, is set only when the title is non-null,
                // so it sits after the title on the same row.
                viewHolder.tvCategory.setText(" | " + strCategory);
            }
            // The bold face is applied even when the title is null.
            viewHolder.txtvwTitle.setTypeface(typefacebold);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String strDesc = articleCls.getStrDescription();
            String strReplaced;
            if (strDesc != null) {
                // Strip img, span and anchor tags
                strReplaced = strDesc.replaceAll("</?img[^>]*>", "");
                strReplaced = strReplaced.replaceAll("</?span[^>]*>", "");
                strReplaced = strReplaced.replaceAll("</?a[^>]*>", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception in this block skips the theme colors and ad setup below for this row.
        try {
            String strImageURL = articleCls.getStrImg();
            // "#NA#" or an empty URL means no direct image. The first custom image of the container
            // is tried next.
            if (strImageURL != null && !strImageURL.equalsIgnoreCase("#NA#") && !strImageURL.equalsIgnoreCase("")) {
                viewHolder.feedImageView.setVisibility(View.VISIBLE);
                PicassoHelper picassoHelper = new PicassoHelper(context, viewHolder.feedImageView, strImageURL.trim());
                // The URL is trimmed first; on failure the listener hides the image so the row
                // keeps only text.
                picassoHelper.apply(0);
                picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                    @Override
                    public void onError(ImageView imageView) {

                        MyLog.e("Picaso Helper", "On Error");
                        viewHolder.feedImageView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ImageView imageView) {
                        MyLog.e("Picaso Helper", "On Success");
                    }
                });
            } else {
                // Runs only when the article's own URL is null, "#NA#" or empty; with no container
                // or no custom image the URL keeps that value and the image is hidden.
                if (articleCls.getImageContainer() != null && !articleCls.getImageContainer().getAlCustomImages().isEmpty())
                    strImageURL = articleCls.getImageContainer().getAlCustomImages().get(0).getStrImageURL();
                // Example: an own URL of "#NA#" with a first custom image URL that is not empty
                // loads that custom image, and the view is shown only on success.
                if (strImageURL != null && !strImageURL.equalsIgnoreCase("#NA#") && !strImageURL.equalsIgnoreCase("")) {
                    PicassoHelper picassoHelper = new PicassoHelper(context, viewHolder.feedImageView, strImageURL.trim());
                    picassoHelper.apply(0);
                    picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
                        @Override
                        public void onError(ImageView imageView) {
                            MyLog.e("Picaso Helper", "On Error");
                            viewHolder.feedImageView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onSuccess(ImageView imageView) {
                            MyLog.e("Picaso Helper", "On Success");
                            viewHolder.feedImageView.setVisibility(View.VISIBLE);
                        }
                    });

                } else
                    viewHolder.feedImageView.setVisibility(View.GONE);
            }

            // Dark theme: card background with white text and a cyan category; the else branch
            // uses the day background with black text.
            if (bIsthemeselected) {
                viewHolder.xlinertop.setBackgroundColor(ContextCompat.getColor(context, R.color.colorCard));
                viewHolder.txtvwTitle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                viewHolder.txtvwDate.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                viewHolder.tvCategory.setTextColor(ContextCompat.getColor(context, R.color.colorCyan));
            } else {

                viewHolder.xlinertop.setBackgroundColor(ContextCompat.getColor(context, R.color.daymode));
                viewHolder.txtvwTitle.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                viewHolder.txtvwDate.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                viewHolder.tvCategory.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            }

            // Ads are considered only when the device is online and the
            // ADMOB_NATIVE_LIST_ID_ACTIVE preference is true; otherwise the ad area is hidden.
            if (mUtilities.isOnline()) {

                if (mUtilities.getFromPreferences("ADMOB_NATIVE_LIST_ID_ACTIVE", false)) {
                    // Show ads at positions 2 and 5, then at every interval after 5
                    if (mClickPos != 0) {
                        // With an interval of N, ads go at 2, 5, 5+N, 5+2N and so on; positions 1,
                        // 3 and 4 fall to the else branch and hide the ad area.
                        if (mClickPos == 2 || mClickPos == 5) {
                            // An empty frame means no ad has been added yet; the check stops a
                            // rebind of the same row from starting a second load.
                            if (viewHolder.flNativeListView.getChildCount() == 0) {
                                // The field keeps only the most recently created ad view; each
                                // loader is given this row's progress bar, frame and container.
                                nativeAdvanceAdView = new NativeAdvanceAdView(context, viewHolder.pbLoader, viewHolder.flNativeListView, viewHolder.rlView, bIsthemeselected);
                                nativeAdvanceAdView.loadAd(articleCls.getStrTitle());
                            }
                        } else if (mClickPos > 5) {
                            if ((mClickPos - 5) % Constant.NATIVE_LIST_AD_INTERVAL == 0) {
                                if (viewHolder.flNativeListView.getChildCount() == 0) {
                                    nativeAdvanceAdView = new NativeAdvanceAdView(context, viewHolder.pbLoader, viewHolder.flNativeListView, viewHolder.rlView, bIsthemeselected);
                                    nativeAdvanceAdView.loadAd(articleCls.getStrTitle());
                                }

                            }
                        } else {
                            viewHolder.rlView.setVisibility(View.GONE);
                        }
                    } else {
                        // Position 0, the first row, never shows an ad.
                        viewHolder.rlView.setVisibility(View.GONE);
                    }
                } else {
                    viewHolder.rlView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.rlView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Uses the parent's context, and attachToRoot is false because RecyclerView attaches item
        // views itself.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_articles, viewGroup,false);
        return new ViewHolder(view);
    }


    /**
     * Holds the row's views, looked up once when the row is inflated, so binding does not search
     * the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView feedImageView;
        TextView txtvwTitle, txtvwDate, tvCategory;
        LinearLayout xlinertop;

        // Native ads
        public FrameLayout flNativeListView;
        /**
         * Outer container of the native ad; hidden for rows that get no ad.
         */
        public RelativeLayout rlView;
        /**
         * Given to NativeAdvanceAdView along with the frame while an ad loads.
         */
        public ProgressBar pbLoader;

        public ViewHolder(View itemView) {
            super(itemView);
            txtvwTitle = (TextView) itemView.findViewById(R.id.article_tv_title);
            txtvwDate = (TextView) itemView.findViewById(R.id.article_tv_pub_date);
            tvCategory = (TextView) itemView.findViewById(R.id.article_tv_category_name);
            xlinertop = (LinearLayout) itemView.findViewById(R.id.xlinertop);
            feedImageView = (ImageView) itemView.findViewById(R.id.article_iv_image);
            // Setup native AD
            flNativeListView = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
            rlView = (RelativeLayout) itemView.findViewById(R.id.item_rl_native_view);
            pbLoader = (ProgressBar) itemView.findViewById(R.id.xprgbrLoader);
        }
    }


    /**
     * Callback for row taps. This adapter passes bIsLongClick as false only.
     */
    public interface OnItemClickListener_ListItem {
        void onItemClickList(View view, int mClickPos, boolean bIsLongClick);
    }

    /**
     * Replaces any earlier listener; rows bound earlier use the new one, since their click
     * handlers read this field at tap time.
     */
    public void setOnItemClickListener(FavouriteAdapter.OnItemClickListener_ListItem mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


}
