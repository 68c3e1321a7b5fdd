/*
 * Shows a list of news articles in a RecyclerView: plain article rows, rows that also host a
 * native ad, and a loading footer at the end. getItemViewType picks the row kind for each
 * position, onCreateViewHolder inflates a layout for it, and onBindViewHolder fills in date,
 * title, category, image and theme colours from the ArticleCls at that position. The theme flag is
 * read from default SharedPreferences when the adapter is built and again on each notifyAdapter
 * call, and every bind uses it. Binding the footer calls the load-more listener, and
 * onLoadMoreComplete later hides the spinner of the footer that was bound last.
 */
package com.brabelor.kannadaprabha.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import com.brabelor.kannadaprabha.activities.SubCategoryActivity;
import com.brabelor.kannadaprabha.listeners.OnLoadMoreListener;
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

/**
 * Adapter positions double as list indexes: position p binds feedItems.get(p), and the footer
 * takes the one slot after the last article.
 */
public class FeedListAdapterSubCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Swaps in the caller's list by reference, without copying it, rereads the theme and rebinds
     * every row, so a theme change shows up in the same refresh as the new data.
     */
    public void notifyAdapter(ArrayList<ArticleCls> feedItems) {

        this.feedItems = feedItems;
        if (selectPreferences.getString("Theme", "").equalsIgnoreCase("WHITE")) {
            bIsthemeselected = false;
        } else {
            bIsthemeselected = true;
        }
        super.notifyDataSetChanged();
    }

    /**
     * Used for preferences, colours, image loading and Utilities; category taps cast it to
     * BaseActivity.
     */
    private Context context;
    Drawable drawable;
    Typeface typfcFontDate, typefacenormal, typefacebold;


    /**
     * Null or empty makes getItemCount return 0, so no rows are shown, not even the footer.
     */
    private ArrayList<ArticleCls> feedItems;
    LayoutInflater inflater;
    /**
     * True means the dark palette: any saved "Theme" other than "WHITE" (ignoring case), including
     * a missing key that reads as "", selects it.
     */
    boolean bIsthemeselected = false;
    SharedPreferences selectPreferences;
    String strDeviceId = null;
    OnItemClickListener_ListItem mOnItemClickListener;
    OnLoadMoreListener onLoadMoreListener;
    /**
     * While true, getItemCount reserves one extra slot for the load-more footer.
     */
    boolean bLoadMore = true;
    /**
     * View types returned by getItemViewType; TYPE_ITEM and TYPE_NATIVE both use the same
     * item_articles layout and ViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NATIVE = 2;


    /**
     * When false the category label is kept INVISIBLE, so it still takes space but is not seen.
     */
    boolean bCategoryName = true;

    Utilities mUtilities;

    /**
     * Rereads only the theme and rebinds every row, keeping the current list.
     */
    public void notifyAdapter() {
        if (selectPreferences.getString("Theme", "").equalsIgnoreCase("WHITE")) {
            bIsthemeselected = false;
        } else {
            bIsthemeselected = true;
        }
        super.notifyDataSetChanged();
    }

    /**
     * The inflater, ad device id and launcher drawable come from the static
     * SubCategoryActivity.contextSub, while preferences and Utilities use the context passed in,
     * so contextSub must already be set when this runs.
     */
    public FeedListAdapterSubCategory(Context context, ArrayList<ArticleCls> feedItems, boolean bCategoryName) {
        this.context = context;
        inflater = LayoutInflater.from(SubCategoryActivity.contextSub);
        this.feedItems = feedItems;
        this.bCategoryName = bCategoryName;

        typfcFontDate = Typeface.DEFAULT;
        typefacenormal = Typeface.DEFAULT;
        typefacebold = Typeface.DEFAULT_BOLD;
        strDeviceId = Constant.getDeviceIdForAdMob(SubCategoryActivity.contextSub);
        drawable = ContextCompat.getDrawable(SubCategoryActivity.contextSub, R.mipmap.ic_launcher);
        selectPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Same theme rule as in notifyAdapter, applied once so the first bind already uses the
        // saved theme.
        if (selectPreferences.getString("Theme", "").equalsIgnoreCase("WHITE"))
            bIsthemeselected = false;
        else
            bIsthemeselected = true;

        // NativeAdvanceAdView.alPos is a static list, so building a new adapter empties it for
        // every user of that class.
        if (NativeAdvanceAdView.alPos != null)
            NativeAdvanceAdView.alPos.clear();

        mUtilities = new Utilities(context);

    }

    /**
     * Posts the work to the view's queue so it runs after the pending layout. Only a
     * BitmapDrawable gives a bitmap; if that bitmap is narrower than the screen it is rescaled
     * through Utilities.getProportionalBitmap with the screen width. The view is made visible
     * whether or not a bitmap was found.
     */
    private void doAnim(final ImageView mImageView) {
        mImageView.post(new Runnable() {
            public void run() {
                Bitmap bitmap = null;
                Drawable d = mImageView.getDrawable();
                if (d instanceof BitmapDrawable) {
                    BitmapDrawable bmpDrawable = (BitmapDrawable) d;

                    if (bmpDrawable.getBitmap() != null)
                        bitmap = bmpDrawable.getBitmap();
                }

                int width = context.getResources().getDisplayMetrics().widthPixels;
                if (bitmap != null && bitmap.getWidth() < width) {
                    bitmap = Utilities.getProportionalBitmap(bitmap, width, "x");
                    mImageView.setImageBitmap(bitmap);
                }

                mImageView.setVisibility(View.VISIBLE);

            }
        });

    }

    /**
     * Counts one extra slot per ten items, or a single extra slot when there are fewer than ten,
     * plus one for the footer while bLoadMore is true. With 25 items that is 25 + 2 + 1 = 28; with
     * 7 items it is 7 + 1 + 1 = 9; with a null list it is 0.
     */
    public int getCount() {
        int iCount = 0;
        if (feedItems != null) {
            iCount = feedItems.size();
            // Integer division: 9 / 10 is 0, so lists of under ten items fall to the else branch.
            if (iCount / 10 > 0) {
                iCount += iCount / 10;
            } else {
                iCount += 1;
            }

            if (bLoadMore) {
                iCount = iCount + 1;
            }
        }
        return iCount;
    }

    /**
     * Layouts are inflated from the parent's context, not from the constructor's inflater field. A
     * viewType other than the three constants returns null, but getItemViewType only produces
     * those three.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = null;
        if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_articles, parent, false);
            vh = new ViewHolder(v);
        } else if (viewType == TYPE_FOOTER) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer, parent, false);
            vh = new FooterViewHolder(v);
        } else if (viewType == TYPE_NATIVE) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_articles, parent, false);
            vh = new ViewHolder(v);
        }
        return vh;
    }

    /**
     * Position 0 is never an ad. Positions 2 and 5 always are, and after 5 so is each position
     * whose distance from 5 is a multiple of Constant.NATIVE_LIST_AD_INTERVAL, that is 5 + N, 5 +
     * 2N and so on for an interval N.
     */
    private boolean isNativeAd(int position) {
        if (position == 0) {
            return false;
        } else if (position == 2 || position == 5 || (position > 5 && (position - 5) % Constant.NATIVE_LIST_AD_INTERVAL == 0)) {
            return true;
        }
        return false;
    }

    private boolean isPositionFooter(int position) {
        // While bLoadMore is set, getItemCount adds one slot after the articles, and that slot is
        // the footer.
        return bLoadMore && getItemCount() - 1 == position;
    }

    /**
     * The footer check runs first, so the last slot shows the footer even when its position would
     * also match the ad rule.
     */
    @Override
    public int getItemViewType(int position) {
        if (isPositionFooter(position)) {
            return TYPE_FOOTER;
        } else if (isNativeAd(position)) {
            return TYPE_NATIVE;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * With 20 articles and bLoadMore true this gives 21: positions 0 to 19 are articles and 20 is
     * the footer.
     */
    @Override
    public int getItemCount() {
        return (null != feedItems && !feedItems.isEmpty() ? feedItems.size() + (bLoadMore ? 1 : 0) : 0);
    }

    /**
     * No bounds check: position must be in 0..size-1 or ArrayList throws.
     */
    private ArticleCls getItem(int position) {
        return feedItems.get(position);
    }

    /**
     * The id is the adapter position itself, so it follows the slot, not the article.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds only the footer bound most recently; onLoadMoreComplete acts on this one.
     */
    FooterViewHolder footerViewHolder;

    /**
     * Holds only the ad view created by the latest native bind; earlier ones are replaced here.
     */
    NativeAdvanceAdView nativeAdvanceAdView;

    /**
     * Each part of a row (date, title, description, image and theme) sits in its own try block, so
     * a failure in one part leaves the others bound. The outer handler catches only
     * Resources.NotFoundException.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        try {
            switch (getItemViewType(position)) {
                case TYPE_ITEM:
                    if (holder instanceof ViewHolder) {
                        final ViewHolder viewHolder = (ViewHolder) holder;

                        // Footer positions never reach this line, so position is always a valid
                        // article index here.
                        final ArticleCls mListData = feedItems.get(position);
                        try {

                            // convertDate returns null when parsing fails, and format(null) then
                            // throws inside this try block, so the date text is left unchanged.
                            Date dStartDate = convertDate(mListData.getStrPubDate());
                            // hh with a gives a 12-hour clock with an AM/PM marker; with no locale
                            // given, the device default locale is used.
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy hh:mm a");
                            String strDate = formatter.format(dStartDate);
                            viewHolder.txtvwDate.setText(strDate);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The listener captures the position from bind time and always reports
                        // isLongClick as false.
                        viewHolder.xlinertop.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                try {
                                    if (mOnItemClickListener != null) {
                                        mOnItemClickListener.onItemClickList(view, position, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        try {
                            String strTitle = mListData.getStrTitle();
                            String strCat = mListData.getStrCategory();
                            // When the title is null, neither the title nor the category label is
                            // touched, so the row keeps whatever those views showed before.
                            if (null != strTitle) {
                                viewHolder.txtvwTitle.setText(strTitle);
                                // Hidden first, then shown again only when bCategoryName is true;
                                // both branches set the same " | category" text.
                                viewHolder.tvCategory.setVisibility(View.INVISIBLE);

                                if (!bCategoryName) {
                                    viewHolder.tvCategory.setText(" | " + strCat);
                                    viewHolder.tvCategory.setVisibility(View.INVISIBLE);
                                } else {
                                    viewHolder.tvCategory.setText(" | " + strCat);
                                    viewHolder.tvCategory.setVisibility(View.VISIBLE);
                                }
                            }

                            viewHolder.txtvwTitle.setTypeface(typefacebold);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String strDesc = mListData.getStrDescription();
                            if (null != strDesc) {
                                strDesc = strDesc.replaceAll("</?img[^>]*>", "");
                                strDesc = strDesc.replaceAll("</?span[^>]*>", "");
                                strDesc = strDesc.replaceAll("</?a[^>]*>", "");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String strPath = mListData.getStrImg();
                            // An image string of null, "" or "#NA#" (in any letter case) counts as
                            // no image.
                            if (null != strPath && !strPath.equalsIgnoreCase("#NA#") && !strPath.equalsIgnoreCase("")) {
                                viewHolder.feedImageView.setVisibility(View.VISIBLE);
                                // The URL is trimmed before loading. If this main image fails, the
                                // image view is hidden (GONE) rather than showing a placeholder.
                                PicassoHelper mPicassoHelper = new PicassoHelper(context, viewHolder.feedImageView, strPath.trim());
                                mPicassoHelper.apply(0);
                                mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {

                                    @Override
                                    public void onSuccess(ImageView imageView) {
                                        MyLog.e("Picaso Helper", "On Success");
                                    }

                                    @Override
                                    public void onError(ImageView imageView) {
                                        MyLog.e("Picaso Helper", "On Error");
                                        viewHolder.feedImageView.setVisibility(View.GONE);

                                    }
                                });

                            } else {
                                // Fallback when the main image is missing: the article's image
                                // container is tried.
                                if (mListData.getImageContainer() != null
                                        && !mListData.getImageContainer().getAlCustomImages().isEmpty()) {
                                    // Only the first custom image is used.
                                    strPath = mListData.getImageContainer().getAlCustomImages().get(0).getStrImageURL();
                                }
                                // In this branch the view is made VISIBLE only once the load
                                // succeeds, and a failed load shows the launcher icon.
                                if (null != strPath && !strPath.equalsIgnoreCase("#NA#") && !strPath.equalsIgnoreCase("")) {
                                    PicassoHelper mPicassoHelper = new PicassoHelper(context, viewHolder.feedImageView, strPath.trim());
                                    mPicassoHelper.apply(0);
                                    mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {

                                        @Override
                                        public void onSuccess(ImageView imageView) {
                                            MyLog.e("Picaso Helper", "On Success");
                                            viewHolder.feedImageView.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError(ImageView imageView) {
                                            MyLog.e("Picaso Helper", "On Error");
                                            viewHolder.feedImageView.setImageResource(R.mipmap.ic_launcher);
                                        }
                                    });
                                } else {
                                    // With no usable image at all, the launcher icon fills the
                                    // slot.
                                    viewHolder.feedImageView.setVisibility(View.VISIBLE);
                                    viewHolder.feedImageView.setImageResource(R.mipmap.ic_launcher);
                                }
                            }
                            // Dark theme uses the card background with white title and date and a
                            // cyan category; the light theme uses daymode with black text and a
                            // primaryDark category.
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
                            // The context must be a BaseActivity; the cast is in the click
                            // handler, outside any try block here.
                            viewHolder.tvCategory.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).navigateToCategoryString(mListData.getStrCategory());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;

                // Only this branch writes footerViewHolder, so it always points at the last footer
                // bound.
                case TYPE_FOOTER:
                    footerViewHolder = (FooterViewHolder) holder;
                    // Every time the footer is bound it shows the spinner and asks for more, with
                    // the position of the last article, just above it. Scrolling back onto it asks
                    // again.
                    footerViewHolder.load_more_progressBar.setVisibility(View.VISIBLE);
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore(position - 1);
                    }
                    break;

                // Binds the same article fields as TYPE_ITEM, then adds an ad to the row at the
                // end.
                case TYPE_NATIVE:
                    if (holder instanceof ViewHolder) {
                        final ViewHolder viewHolder = (ViewHolder) holder;
                        // Like the item branch, the native row shows the article at this same
                        // index, along with the ad.
                        final ArticleCls mListData = feedItems.get(position);
                        try {

                            Date dStartDate = convertDate(mListData.getStrPubDate());
                            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yy hh:mm a");
                            String strDate = formatter.format(dStartDate);
                            viewHolder.txtvwDate.setText(strDate);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        viewHolder.xlinertop.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                try {
                                    if (mOnItemClickListener != null) {
                                        mOnItemClickListener.onItemClickList(view, position, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        try {
                            String strTitle = mListData.getStrTitle();
                            String strCat = mListData.getStrCategory();
                            if (null != strTitle) {
                                viewHolder.txtvwTitle.setText(strTitle);
                                viewHolder.tvCategory.setVisibility(View.INVISIBLE);

                                if (!bCategoryName) {
                                    viewHolder.tvCategory.setText(" | " + strCat);
                                    viewHolder.tvCategory.setVisibility(View.INVISIBLE);
                                } else {
                                    viewHolder.tvCategory.setText(" | " + strCat);
                                    viewHolder.tvCategory.setVisibility(View.VISIBLE);
                                }
                            }

                            viewHolder.txtvwTitle.setTypeface(typefacebold);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String strDesc = mListData.getStrDescription();
                            if (null != strDesc) {
                                strDesc = strDesc.replaceAll("</?img[^>]*>", "");
                                strDesc = strDesc.replaceAll("</?span[^>]*>", "");
                                strDesc = strDesc.replaceAll("</?a[^>]*>", "");

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String strPath = mListData.getStrImg();
                            if (null != strPath && !strPath.equalsIgnoreCase("#NA#") && !strPath.equalsIgnoreCase("")) {
                                viewHolder.feedImageView.setVisibility(View.VISIBLE);
                                PicassoHelper mPicassoHelper = new PicassoHelper(context, viewHolder.feedImageView, strPath.trim());
                                mPicassoHelper.apply(0);
                                mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {

                                    @Override
                                    public void onSuccess(ImageView imageView) {
                                        MyLog.e("Picaso Helper", "On Success");
                                    }

                                    @Override
                                    public void onError(ImageView imageView) {
                                        MyLog.e("Picaso Helper", "On Error");
                                        viewHolder.feedImageView.setVisibility(View.GONE);

                                    }
                                });

                            } else {
                                if (mListData.getImageContainer() != null
                                        && !mListData.getImageContainer().getAlCustomImages().isEmpty()) {
                                    strPath = mListData.getImageContainer().getAlCustomImages().get(0).getStrImageURL();
                                }
                                if (null != strPath && !strPath.equalsIgnoreCase("#NA#") && !strPath.equalsIgnoreCase("")) {
                                    PicassoHelper mPicassoHelper = new PicassoHelper(context, viewHolder.feedImageView, strPath.trim());
                                    mPicassoHelper.apply(0);
                                    mPicassoHelper.setStatusListener(new PicassoHelper.StatusListener() {

                                        @Override
                                        public void onSuccess(ImageView imageView) {
                                            MyLog.e("Picaso Helper", "On Success");
                                            viewHolder.feedImageView.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError(ImageView imageView) {
                                            MyLog.e("Picaso Helper", "On Error");
                                            viewHolder.feedImageView.setImageResource(R.mipmap.ic_launcher);
                                        }
                                    });
                                } else {
                                    viewHolder.feedImageView.setVisibility(View.VISIBLE);
                                    viewHolder.feedImageView.setImageResource(R.mipmap.ic_launcher);
                                }
                            }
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
                            viewHolder.tvCategory.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).navigateToCategoryString(mListData.getStrCategory());
                                }
                            });

                            // The ad loads only when the device is online and the saved flag
                            // "ADMOB_NATIVE_LIST_ID_ACTIVE" is true (false when unset); otherwise
                            // the ad container is hidden with GONE.
                            if (mUtilities.isOnline()) {
                                if (mUtilities.getFromPreferences("ADMOB_NATIVE_LIST_ID_ACTIVE",
                                        false)) {
                                    // A new NativeAdvanceAdView is built on every bind of a native
                                    // row, passing the row's loader, placeholder frame, container
                                    // and the current theme flag; the article title is handed to
                                    // loadAd.
                                    nativeAdvanceAdView = new NativeAdvanceAdView(this.context, viewHolder.pbLoader, viewHolder.flNativeListView, viewHolder.rlView, bIsthemeselected);
                                    nativeAdvanceAdView.loadAd(mListData.getStrTitle());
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
                    break;
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call before any footer has been bound: both null checks simply skip it. The view is
     * GONE, so the footer row collapses until the next bind shows the spinner again.
     */
    public void onLoadMoreComplete() {
        if (footerViewHolder != null) {
            if (footerViewHolder.load_more_progressBar != null) {
                footerViewHolder.load_more_progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inner, not static, class, so each footer holder keeps a reference to its adapter.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar load_more_progressBar;

        public FooterViewHolder(View view) {
            super(view);
            load_more_progressBar = (ProgressBar) view.findViewById(R.id.load_more_progressBar);
        }

    }


    /**
     * Shared by article and native rows; findViewById yields null for any id the inflated layout
     * does not contain.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtvwTitle;
        TextView txtvwDate;
        TextView tvCategory;
        LinearLayout xlinertop;
        ImageView feedImageView;

        /**
         * Public so NativeAdvanceAdView can be handed these views directly from onBindViewHolder.
         */
        public FrameLayout flNativeListView;
        public RelativeLayout rlView;
        public ProgressBar pbLoader;

        public ViewHolder(View convertView) {
            super(convertView);

            txtvwTitle = (TextView) convertView.findViewById(R.id.article_tv_title);
            txtvwDate = (TextView) convertView.findViewById(R.id.article_tv_pub_date);
            tvCategory = (TextView) convertView.findViewById(R.id.article_tv_category_name);
            xlinertop = (LinearLayout) convertView.findViewById(R.id.xlinertop);
            feedImageView = (ImageView) convertView.findViewById(R.id.article_iv_image);

            // Native fields
            flNativeListView = (FrameLayout) convertView.findViewById(R.id.fl_adplaceholder);
            rlView = (RelativeLayout) convertView.findViewById(R.id.item_rl_native_view);
            pbLoader = (ProgressBar) convertView.findViewById(R.id.xprgbrLoader);
        }
    }

    /**
     * Callback for row taps; position is the adapter position captured at bind.
     */
    public interface OnItemClickListener_ListItem {
        public void onItemClickList(View view, int position, boolean isLongClick);
    }

    /**
     * Passing null turns off row tap callbacks, because the click handlers check for null.
     */
    public void setOnItemClickListener(final OnItemClickListener_ListItem mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    /**
     * Called from each footer bind with the index of the last article; null turns off load-more
     * requests.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {

        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Expects a date, then a time as HH:mm:ss; the input must not be null, since contains would
     * throw.
     */
    Date convertDate(String inputText) {
        // Only input containing "-" is changed: every "T" becomes a space, so a value with a T
        // between date and time matches the space-separated pattern below.
        if (inputText.contains("-")) {
            inputText = inputText.replaceAll("T", " ");
        }
        Date myDate = null;
        try {
            // Parsing uses the default locale and the device time zone. An unparseable string is
            // caught and logged, and the method then returns null.
            SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            myDate = simpledateformat.parse(inputText);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
            outputFormat.format(myDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Null when parsing failed; onBindViewHolder then leaves the date text unchanged.
        return myDate;
    }


}
