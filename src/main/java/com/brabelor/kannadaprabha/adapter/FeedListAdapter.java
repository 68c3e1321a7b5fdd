/*
 * Feeds a RecyclerView three kinds of row: news article rows, article rows that also host a native
 * ad, and a progress footer that asks for more data. getItemCount and getItemViewType decide the
 * kind of each position, and onCreateViewHolder inflates a matching holder. onBindViewHolder then
 * fills each holder from feedItems at the same index, so ad rows show an article too rather than
 * taking a slot of their own. The theme flag is read from default SharedPreferences in the
 * constructor and again in each notifyAdapter call, and every bind colors its row from it. Callers
 * register click and load-more listeners, then call onLoadMoreComplete to hide the footer spinner
 * once new data arrives.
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
 * This RecyclerView adapter shows article rows, native ad rows at fixed positions, and a load-more
 * footer at the end while bLoadMore is true. Ad rows use the indexes of articles in feedItems; the
 * footer takes one extra slot after the last article.
 */
public class FeedListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the native type reuses the article layout.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NATIVE = 2;
    /**
     * Holds the footer holder from its latest bind so onLoadMoreComplete can hide its spinner
     * later; null until a footer has been bound.
     */
    FooterViewHolder footerViewHolder;
    LayoutInflater inflater;
    Typeface typfcFontDate;
    /**
     * The adapter reads this list by reference and does not copy it; each row index goes straight
     * into it, ad rows included.
     */
    private ArrayList<ArticleCls> feedItems;
    private Context context;
    /**
     * True selects the dark colors; it is set from the Theme preference and is false only when
     * that value equals WHITE, ignoring case.
     */
    boolean bIsthemeselected = false;
    SharedPreferences selectPreferences;
    String strDeviceId = null;

    Typeface typefacebold, typefacenormal;
    Drawable drawable;
    NativeAdvanceAdView nativeAdvanceAdView;
    Utilities mUtilities;

    /**
     * While true, one footer row is appended after the articles; nothing in this adapter changes
     * it after construction.
     */
    boolean bLoadMore = true;
    /**
     * When false, the category label is still filled in but kept invisible on each row.
     */
    boolean bCategoryName = true;

    public FeedListAdapter(Context context, ArrayList<ArticleCls> feedItems, boolean
            bCategoryName) {
        this.context = context;
        // The inflater comes from the static base activity context rather than the passed context;
        // onCreateViewHolder inflates from the parent's context instead.
        this.inflater = LayoutInflater.from(BaseActivity.cntxtBase);
        this.feedItems = feedItems;
        this.bCategoryName = bCategoryName;
        // All three faces are platform defaults; only typefacebold is ever set on a view, on each
        // row title during bind.
        typfcFontDate = Typeface.DEFAULT;
        typefacenormal = Typeface.DEFAULT;
        typefacebold = Typeface.DEFAULT_BOLD;
        strDeviceId = Constant.getDeviceIdForAdMob(BaseActivity.cntxtBase);
        mUtilities = new Utilities(context);
        // Clears the ad position list shared through a static field of NativeAdvanceAdView, so a
        // new adapter starts with none recorded; skipped when that list does not exist yet.
        if (NativeAdvanceAdView.alPos != null) {
            NativeAdvanceAdView.alPos.clear();
        }
        drawable = BaseActivity.cntxtBase.getResources().getDrawable(
                R.mipmap.ic_launcher);
        selectPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing Theme value gives the empty default, which is not WHITE, so the dark flag
        // becomes true.
        if (selectPreferences.getString("Theme", "").equalsIgnoreCase("WHITE")) {
            bIsthemeselected = false;
        } else {
            bIsthemeselected = true;
        }

    }

    /**
     * Posts the work to the view's message queue so it runs after the image view holds its current
     * drawable; a drawable that is not a BitmapDrawable, or that holds no bitmap, is left
     * unscaled, but the view is still made visible.
     */
    private void doAnim(final ImageView mImageView) {
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Drawable drawable = mImageView.getDrawable();
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                    if (bitmapDrawable.getBitmap() != null) {
                        bitmap = bitmapDrawable.getBitmap();
                    }
                }
                // The target width is the full display width in pixels, read from the adapter's
                // context when the posted work runs.
                int requiredWidth = context.getResources().getDisplayMetrics().widthPixels;
                // stretch images narrower than the screen to its full width
                if (bitmap != null && bitmap.getWidth() < requiredWidth) {
                    // Only bitmaps narrower than the display are replaced; one as wide as the
                    // screen or wider keeps its size.
                    Bitmap scaledImage = Utilities.getProportionalBitmap(bitmap, requiredWidth, "x");
                    mImageView.setImageBitmap(scaledImage);
                }
                mImageView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Throws IndexOutOfBoundsException for the footer index, since that slot has no article.
     */
    private ArticleCls getItem(int position) {
        return feedItems.get(position);
    }


    /**
     * Position 0 never holds an ad; positions 2 and 5 do, and then one every
     * NATIVE_LIST_AD_INTERVAL steps past 5, so with an interval N the next ones are 5+N, 5+2N and
     * so on. These positions still index feedItems directly.
     */
    private boolean isNativeAd(int position) {
        if (position == 0) {
            return false;
        } else {
            return position == 2 || position == 5 ||
                    (position > 5 && (position - 5) % Constant.NATIVE_LIST_AD_INTERVAL == 0);
        }
    }

    /**
     * While bLoadMore is true, getItemCount adds one row after the articles, and that row is the
     * footer.
     */
    private boolean isPositionFooter(int position) {
        // With an empty list getItemCount is 0, so the comparison is against -1 and no position is
        // a footer even while bLoadMore is true.
        return bLoadMore && getItemCount() - 1 == position;
    }

    /**
     * Turns a publish date string into a Date, or returns null when parsing fails; the stack trace
     * is printed and no exception reaches the caller.
     */
    Date convertDate(String strDate) {

        String strPublishDate = strDate;

        // Only strings holding a dash get the T separator replaced, so a value in the form
        // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd HH:mm:ss before parsing; a string without dashes
        // cannot match the pattern and yields null.
        if (strPublishDate.contains("-")) {
            strPublishDate = strPublishDate.replaceAll("T", " ");
        }
        Date dateMain = null;
        try {
            // Parsing uses the device's default locale; DateFormat.parse(String) may stop before
            // the end of the text, so trailing parts such as a zone suffix are ignored rather than
            // rejected.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault());

            dateMain = sdf1.parse(strPublishDate);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss",
                    Locale.US);

            String dateStr = sdf.format(dateMain);

        } catch (ParseException e1) {
            e1.printStackTrace();
        }

        return dateMain;
    }

    /**
     * Adds one slot per full ten articles, or one slot when there are fewer than ten, plus one for
     * the footer while bLoadMore is true: 25 articles give 25 + 2 + 1 = 28, and 5 give 5 + 1 + 1 =
     * 7. A null list gives 0. RecyclerView sizes itself from getItemCount, not from this.
     */
    public int getCount() {
        int cnt = 0;
        if (feedItems != null) {
            cnt = feedItems.size();
            int div = ((cnt) / 10);
            if (div > 0) {
                cnt = cnt + div;
            } else {
                cnt = cnt + 1;
            }
            if (bLoadMore) {
                cnt += 1;
            }
        }
        return cnt;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows. Otherwise the footer row follows the articles while
        // bLoadMore is true.
        return null == feedItems || feedItems.isEmpty() ? 0 : feedItems.size() + (bLoadMore ? 1 : 0);
    }

    /**
     * Uses the position itself as the id, so an id follows the slot rather than the article in it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test runs first, so the last slot is a footer even when its index also
        // matches the ad rule; with 5 articles and bLoadMore true, position 5 is the footer
        // although isNativeAd(5) is true.
        return isPositionFooter(position) ? TYPE_FOOTER : isNativeAd(position) ? TYPE_NATIVE : TYPE_ITEM;
    }

    /**
     * Rereads the Theme preference before a full refresh, so a theme change made elsewhere shows
     * on the rows rebound after this call.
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
     * Swaps in the caller's list object and refreshes everything; later changes to that list show
     * only after the next notify.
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        // The outer catch takes only missing-resource errors, while the narrower try blocks below
        // catch any exception, so one failing part of a row, such as its date, leaves the rest of
        // the row bound.
        try {
            int itemType = getItemViewType(position);
            switch (itemType) {
                case TYPE_ITEM:


                    if (viewHolder instanceof ViewHolder) {
                        final ViewHolder holder = (ViewHolder) viewHolder;
                        // TYPE_ITEM positions always index within feedItems, since only the footer
                        // lies past the last article.
                        final ArticleCls item = feedItems.get(position);

                        try {
                            Date date = convertDate(item.getStrPubDate());
                            // convertDate returns null on bad input, and formatting null throws,
                            // which the catch takes, so the date view keeps whatever text the
                            // recycled holder already had. The pattern uses the default locale and
                            // a 12-hour clock with an AM/PM marker.
                            String dateStr = new SimpleDateFormat("dd-MM-yy hh:mm a").format(date);
                            holder.txtvwDate.setText(dateStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // position is captured when the row is bound, so the click reports that
                        // position even if items shift later without a rebind.
                        holder.xlinertop.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    if (mOnItemClickListener != null) {
                                        // The third argument is always false here; this row
                                        // registers no long click.
                                        mOnItemClickListener.onItemClickList(view, position, false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        try {
                            String title = item.getStrTitle();
                            String category = item.getStrCategory();
                            // When the title is null, neither title nor category is touched, so a
                            // recycled holder keeps its previous text and visibility.
                            if (title != null) {
                                holder.txtvwTitle.setText(title);
                                holder.tvCategory.setVisibility(View.INVISIBLE);
                                if (bCategoryName == false) {
                                    // Category text gets a " | " prefix; a null category gives the
                                    // text " | null".
                                    holder.tvCategory.setText(" | " + category);
                                    holder.tvCategory.setVisibility(View.INVISIBLE);
                                } else {
                                    holder.tvCategory.setText(" | " + category);
                                    holder.tvCategory.setVisibility(View.VISIBLE);
                                }
                            }
                            holder.txtvwTitle.setTypeface(typefacebold);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String txtvwDescp = item.getStrDescription();
                            if (txtvwDescp != null) {
                                txtvwDescp = txtvwDescp.replaceAll("</?img[^>]*>", "")
                                        .replaceAll("</?span[^>]*>", "")
                                        .replaceAll("</?a[^>]*>", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Fall back to the image container, then the launcher icon, when the item has no image URL
                        try {

                            String strImageURL = item.getStrImg();
                            // The marker "#NA#" and an empty string both count as no URL, compared
                            // without case; the URL is trimmed before loading.
                            if (null != strImageURL && !strImageURL.equalsIgnoreCase("#NA#")
                                    && !strImageURL.equalsIgnoreCase("")) {
                                holder.feedImageView.setVisibility(View.VISIBLE);
                                PicassoHelper picasso = new PicassoHelper(context, holder.feedImageView, strImageURL.trim());
                                // The status listener is attached after apply(0), so whether its
                                // callbacks fire depends on PicassoHelper; on error, the launcher
                                // icon replaces the image.
                                picasso.apply(0);
                                picasso.setStatusListener(new PicassoHelper.StatusListener() {

                                    @Override
                                    public void onSuccess(ImageView imageView) {
                                        MyLog.e("Picaso Helper", "On Success");
                                    }

                                    @Override
                                    public void onError(ImageView imageView) {
                                        MyLog.e("Picaso Helper", "On Error");

                                        holder.feedImageView.setImageResource(R.mipmap.ic_launcher);
                                    }
                                });
                            } else {
                                // In this fallback path the image view is not made visible before
                                // loading; it becomes visible on load success, or when the
                                // launcher icon is shown.
                                if (item.getImageContainer() != null
                                        && !item.getImageContainer().getAlCustomImages().isEmpty()) {
                                    // Only the first custom image is used.
                                    strImageURL = item.getImageContainer().getAlCustomImages().get(0).getStrImageURL();
                                }
                                if (null != strImageURL && !strImageURL.equalsIgnoreCase("#NA#")
                                        && !strImageURL.equalsIgnoreCase("")) {

                                    PicassoHelper picasso = new PicassoHelper(context, holder.feedImageView, strImageURL.trim());
                                    picasso.apply(0);
                                    picasso.setStatusListener(new PicassoHelper.StatusListener() {

                                        @Override
                                        public void onSuccess(ImageView imageView) {
                                            MyLog.e("Picaso Helper", "On Success");
                                            holder.feedImageView.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError(ImageView imageView) {
                                            MyLog.e("Picaso Helper", "On Error");

                                            holder.feedImageView.setImageResource(R.mipmap.ic_launcher);
                                        }
                                    });
                                } else {
                                    // Neither a direct URL nor a usable first custom image exists,
                                    // so the launcher icon is shown.
                                    holder.feedImageView.setVisibility(View.VISIBLE);
                                    holder.feedImageView.setImageResource(R.mipmap.ic_launcher);
                                }
                            }

                            // Colors are applied on every bind, so a recycled row never keeps the
                            // other theme's colors after a notifyAdapter call.
                            if (bIsthemeselected) {
                                holder.xlinertop.setBackgroundColor(ContextCompat.getColor(context, R.color.colorCard));
                                holder.txtvwTitle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                holder.txtvwDate.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                holder.tvCategory.setTextColor(ContextCompat.getColor(context, R.color.colorCyan));
                            } else {
                                holder.xlinertop.setBackgroundColor(ContextCompat.getColor(context, R.color.daymode));
                                holder.txtvwTitle.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                                holder.txtvwDate.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                                holder.tvCategory.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                            }

                            /**
                             * On clicking the category name of a list row
                             */
                            holder.tvCategory.setOnClickListener(new View.OnClickListener() {

                                // Casts the adapter's context to BaseActivity, so the adapter must
                                // be built with that activity or a subclass, or a click throws
                                // ClassCastException; the category is read from the bound item
                                // when the click happens.
                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).navigateToCategoryString(item.getStrCategory());
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case TYPE_FOOTER:

                    // Each footer bind replaces the stored holder, and onLoadMoreComplete hides
                    // the spinner of this most recent one.
                    footerViewHolder = (FooterViewHolder) viewHolder;
                    // The spinner is shown again on every footer bind, undoing an earlier
                    // onLoadMoreComplete on a recycled holder.
                    footerViewHolder.load_more_progressBar.setVisibility(View.VISIBLE);
                    if (onLoadMoreListener != null) {
                        // Each bind of the footer asks for more items and passes the position of the
                        // last article, just above it. Scrolling the footer out and back in asks
                        // again.
                        onLoadMoreListener.onLoadMore(position - 1);
                    }
                    break;


                // Native rows bind exactly like article rows, from the same feedItems index, and
                // then add the ad part at the end.
                case TYPE_NATIVE:
                    if (viewHolder instanceof ViewHolder) {
                        final ViewHolder holder = (ViewHolder) viewHolder;
                        final ArticleCls item = feedItems.get(position);

                        try {
                            Date date = convertDate(item.getStrPubDate());
                            String dateStr = new SimpleDateFormat("dd-MM-yy hh:mm a").format(date);
                            holder.txtvwDate.setText(dateStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // As in article rows, the click reports the position captured at bind
                        // time, with the long click flag false.
                        holder.xlinertop.setOnClickListener(new View.OnClickListener() {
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
                            String title = item.getStrTitle();
                            String category = item.getStrCategory();
                            if (title != null) {
                                holder.txtvwTitle.setText(title);
                                holder.tvCategory.setVisibility(View.INVISIBLE);
                                if (bCategoryName == false) {
                                    holder.tvCategory.setText(" | " + category);
                                    holder.tvCategory.setVisibility(View.INVISIBLE);
                                } else {
                                    holder.tvCategory.setText(" | " + category);
                                    holder.tvCategory.setVisibility(View.VISIBLE);
                                }
                            }
                            holder.txtvwTitle.setTypeface(typefacebold);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String txtvwDescp = item.getStrDescription();
                            if (txtvwDescp != null) {
                                txtvwDescp = txtvwDescp.replaceAll("</?img[^>]*>", "")
                                        .replaceAll("</?span[^>]*>", "")
                                        .replaceAll("</?a[^>]*>", "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Fall back to the image container, then the launcher icon, when the item has no image URL
                        try {

                            String strImageURL = item.getStrImg();
                            if (null != strImageURL && !strImageURL.equalsIgnoreCase("#NA#")
                                    && !strImageURL.equalsIgnoreCase("")) {
                                holder.feedImageView.setVisibility(View.VISIBLE);
                                PicassoHelper picasso = new PicassoHelper(context, holder.feedImageView, strImageURL.trim());
                                picasso.apply(0);
                                picasso.setStatusListener(new PicassoHelper.StatusListener() {

                                    @Override
                                    public void onSuccess(ImageView imageView) {
                                        MyLog.e("Picaso Helper", "On Success");
                                    }

                                    @Override
                                    public void onError(ImageView imageView) {
                                        MyLog.e("Picaso Helper", "On Error");

                                        holder.feedImageView.setImageResource(R.mipmap.ic_launcher);
                                    }
                                });
                            } else {
                                if (item.getImageContainer() != null
                                        && !item.getImageContainer().getAlCustomImages().isEmpty()) {
                                    strImageURL = item.getImageContainer().getAlCustomImages().get(0).getStrImageURL();
                                }
                                if (null != strImageURL && !strImageURL.equalsIgnoreCase("#NA#")
                                        && !strImageURL.equalsIgnoreCase("")) {

                                    PicassoHelper picasso = new PicassoHelper(context, holder.feedImageView, strImageURL.trim());
                                    picasso.apply(0);
                                    picasso.setStatusListener(new PicassoHelper.StatusListener() {

                                        @Override
                                        public void onSuccess(ImageView imageView) {
                                            MyLog.e("Picaso Helper", "On Success");
                                            holder.feedImageView.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onError(ImageView imageView) {
                                            MyLog.e("Picaso Helper", "On Error");

                                            holder.feedImageView.setImageResource(R.mipmap.ic_launcher);
                                        }
                                    });
                                } else {
                                    holder.feedImageView.setVisibility(View.VISIBLE);
                                    holder.feedImageView.setImageResource(R.mipmap.ic_launcher);
                                }
                            }

                            if (bIsthemeselected) {
                                holder.xlinertop.setBackgroundColor(ContextCompat.getColor(context, R.color.colorCard));
                                holder.txtvwTitle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                holder.txtvwDate.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                                holder.tvCategory.setTextColor(ContextCompat.getColor(context, R.color.colorCyan));
                            } else {
                                holder.xlinertop.setBackgroundColor(ContextCompat.getColor(context, R.color.daymode));
                                holder.txtvwTitle.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                                holder.txtvwDate.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                                holder.tvCategory.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
                            }

                            /**
                             * On clicking the category name of a list row
                             */
                            holder.tvCategory.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    ((BaseActivity) context).navigateToCategoryString(item.getStrCategory());
                                }
                            });

                            // Loading an ad needs a connection and the ADMOB_NATIVE_LIST_ID_ACTIVE
                            // preference, which defaults to false when unset; otherwise the ad
                            // container is removed from layout with GONE.
                            if (!mUtilities.isOnline()) {
                                holder.rlView.setVisibility(View.GONE);
                            } else {
                                if (mUtilities.getFromPreferences("ADMOB_NATIVE_LIST_ID_ACTIVE", false)) {
                                    // Each bind builds a new NativeAdvanceAdView from this row's
                                    // loader, placeholder and container plus the current theme
                                    // flag, replacing the one held in the field; the item's title
                                    // is passed to loadAd.
                                    nativeAdvanceAdView = new NativeAdvanceAdView(context, holder.pbLoader, holder.flNativeListView, holder.rlView, bIsthemeselected);
                                    nativeAdvanceAdView.loadAd(item.getStrTitle());
                                } else {
                                    holder.rlView.setVisibility(View.GONE);
                                }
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
     * Returns null for any view type other than the three codes; item and native rows share the
     * article layout, which also carries the ad placeholder, loader and container views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder vh = null;
        if (viewType == TYPE_ITEM) {
            // Inflating with the parent and attachToRoot false applies the parent's layout params
            // without adding the view, since RecyclerView attaches it itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_articles, parent, false);
            vh = new ViewHolder(v);

        } else if (viewType == TYPE_FOOTER) {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_footer, parent, false);
            vh = new FooterViewHolder(v);
        } else if (viewType == TYPE_NATIVE) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_articles, parent, false);
            vh = new ViewHolder(v);
        }

        return vh;
    }

    /**
     * Hides the spinner of the last bound footer and does nothing if no footer has been bound yet;
     * the footer row itself stays while bLoadMore is true.
     */
    public void onLoadMoreComplete() {
        if (footerViewHolder != null && footerViewHolder.load_more_progressBar != null) {
            footerViewHolder.load_more_progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Receives the row view, the adapter position captured at bind, and a long click flag.
     */
    public interface OnItemClickListener_ListItem {
        void onItemClickList(View view, int position, boolean longClick);
    }

    /**
     * Null until setOnItemClickListener is called; row clicks check for null and do nothing
     * without it.
     */
    OnItemClickListener_ListItem mOnItemClickListener;

    public void setOnItemClickListener(
            OnItemClickListener_ListItem mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Called with the index of the last article each time the footer binds; while it is null, no
     * load-more request is made.
     */
    OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Static holder used for both article and native rows; the ad views are looked up in every
     * row, and findViewById leaves any the layout lacks as null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtvwTitle, txtvwDate, tvCategory;
        LinearLayout xlinertop;
        ImageView feedImageView;

        public FrameLayout flNativeListView;
        public RelativeLayout rlView;
        public ProgressBar pbLoader;

        public ViewHolder(View itemView) {
            super(itemView);
            txtvwTitle = (TextView) itemView.findViewById(R.id.article_tv_title);
            txtvwDate = (TextView) itemView.findViewById(R.id.article_tv_pub_date);
            tvCategory = (TextView) itemView.findViewById(R.id.article_tv_category_name);
            xlinertop = (LinearLayout) itemView.findViewById(R.id.xlinertop);
            feedImageView = (ImageView) itemView.findViewById(R.id.article_iv_image);
            flNativeListView = (FrameLayout) itemView.findViewById(R.id.fl_adplaceholder);
            rlView = (RelativeLayout) itemView.findViewById(R.id.item_rl_native_view);
            pbLoader = (ProgressBar) itemView.findViewById(R.id.xprgbrLoader);

        }
    }

    /**
     * Inner, non-static holder for the footer, so each instance keeps a reference to the adapter
     * that created it.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar load_more_progressBar;

        public FooterViewHolder(View footerView) {
            super(footerView);
            load_more_progressBar = (ProgressBar) footerView.findViewById(R.id.load_more_progressBar);
        }
    }
}
