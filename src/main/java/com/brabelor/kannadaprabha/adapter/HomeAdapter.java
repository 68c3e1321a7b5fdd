/*
 * A RecyclerView adapter that lays out a home news feed: one flat article list is split into
 * blocks of five positions, each headed by a category row and followed by article rows. Some
 * article rows also carry a native ad slot. Each block's category comes from a separate
 * home-category list indexed by position / 5; past its end, the article's own category is used.
 * The theme and language flags come from the default SharedPreferences when the adapter is built
 * and are read again in notifyAdapter. Row taps go to the registered item listener, while taps on
 * category labels and headers call navigation methods on the hosting BaseActivity.
 */
package com.brabelor.kannadaprabha.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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
import com.brabelor.kannadaprabha.image.ImageLoader;
import com.brabelor.kannadaprabha.listeners.MenuClickListener;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.kannadaprabha.views.NativeAdvanceAdView;
import com.brabelor.newslib.helper.PicassoHelper;
import com.brabelor.newslib.template.ArticleCls;
import com.brabelor.newslib.template.CategoryCls;
import com.brabelor.newslib.utilities.Utilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The context passed in must be a BaseActivity, because every category click casts it to one to
 * navigate; any other context throws ClassCastException on the first such tap.
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    /**
     * View type ids returned by getItemViewType; RecyclerView keeps a separate recycled-holder
     * pool for each id, so a holder is only ever rebound to rows of the type it was created for.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_Feature = 1;
    private static final int TYPE_MAX_COUNT = TYPE_Feature + 1;
    /**
     * Evaluates to 2, giving ad rows a type id distinct from plain articles (0) and headers (1).
     */
    private static final int TYPE_NATIVE = TYPE_ITEM + 2;
    /**
     * Assigned the caller's list reference in the constructor, so later changes the caller makes
     * to it show up after the next notify call; every position in the adapter indexes this list.
     */
    private ArrayList<ArticleCls> alArticle = new ArrayList<ArticleCls>();
    /**
     * Parallel list of home categories; entry i serves adapter positions 5*i through 5*i+4.
     */
    private ArrayList<CategoryCls> alHomeCat = new ArrayList<CategoryCls>();
    MenuClickListener clickListener;
    /**
     * Receives taps on the article area of item and ad rows; stays null until
     * setOnItemClickListener is called, and taps are ignored until then.
     */
    FeedListAdapter.OnItemClickListener_ListItem mOnItemClickListener;
    private LayoutInflater mInflater;
    Context cntxtHomeAdap;
    private Typeface typeface, bold;
    SharedPreferences selectPreferences;
    /**
     * True when the saved language preference equals the Kannada resource string; refreshed by
     * notifyAdapter.
     */
    boolean bKannada = true;
    /**
     * True for any saved theme other than "WHITE" (case-insensitive), including no saved value at
     * all; true selects the dark palette in onBindViewHolder.
     */
    boolean bIsthemeselected = false;
    Utilities mUtilities;
    ImageLoader imageLoader;
    /**
     * Holds only the ad view created by the most recent ad-row bind; each new bind replaces it.
     */
    NativeAdvanceAdView nativeAdvanceAdView;
    /**
     * Order matters here: the preferences must be loaded before the language and theme checks
     * below read them.
     */
    public HomeAdapter(Context cntxtHome, ArrayList<ArticleCls> alArticle,
                       ArrayList<CategoryCls> alHomeCat, Typeface CustomTypeface,
                       Typeface CustomTypeface_Bold) {
        this.cntxtHomeAdap = cntxtHome;
        this.alArticle = alArticle;
        this.alHomeCat = alHomeCat;
        mInflater = (LayoutInflater) cntxtHomeAdap.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = new ImageLoader(cntxtHomeAdap, R.mipmap.ic_launcher);
        selectPreferences = PreferenceManager.getDefaultSharedPreferences(cntxtHome);
        // With the Kannada language saved, the plain system typeface is chosen; any other or
        // missing value selects the caller's custom typeface. The bold typeface is taken from the
        // caller in both cases.
        if (selectPreferences.getString("LANGUAGE_NAME", "").equalsIgnoreCase(cntxtHome.getString(R.string.Selected_Hshmap_Kannada_Lang))) {
            bKannada = true;
            typeface = Typeface.DEFAULT;
        } else {
            bKannada = false;
            typeface = CustomTypeface;
        }
        bold = CustomTypeface_Bold;
        mUtilities = new Utilities(cntxtHomeAdap);

        // A missing Theme key reads as "", which is not "WHITE", so a fresh install starts in the
        // dark palette.
        if (selectPreferences.getString("Theme", "").equalsIgnoreCase("WHITE")) {
            bIsthemeselected = false;
        } else {
            bIsthemeselected = true;
        }

        // alPos is a static list on NativeAdvanceAdView, shared by all instances; building a new
        // adapter empties it, and the null check avoids a crash when it was never created.
        if(NativeAdvanceAdView.alPos !=null) {
            NativeAdvanceAdView.alPos.clear();
        }
    }

    /**
     * Past the end of alHomeCat, a row's label shows the article's own category, so a tap opens
     * that category. Returns false while the row still has a home category.
     */
    private boolean openOwnCategoryPastHomeCategories(int position) {
        // position / 5 is integer division: with three home categories, position 14 gives 2 and
        // keeps its home category, while position 15 gives 3, so the article's category string is
        // opened instead.
        if (Math.round(position / 5) < alHomeCat.size()) {
            return false;
        }
        ((BaseActivity) cntxtHomeAdap).navigateToCategoryString(alArticle.get(position).getStrCategory());
        return true;
    }

    private ArticleCls getItem(int position) {
        return alArticle.get(position);
    }

    /**
     * Positions 3 and 6 always qualify; after 6, every position that is a whole multiple of
     * NATIVE_LIST_AD_INTERVAL beyond 6 qualifies.
     */
    private boolean isNativeAd(int position) {

        boolean isNative = false;

        // Position 0 never counts as an ad row; it is the first category header.
        if (position != 0) {
             // Worked example: were the interval 4, position 14 qualifies because (14 - 6) % 4 ==
             // 0; position 10 also passes this test but becomes a header, because getItemViewType
             // checks headers first.
             if (position == 3 || position == 6) {
                 isNative = true;
            } else if (position > 6 && ((position - 6) % Constant.NATIVE_LIST_AD_INTERVAL) == 0) {
                 isNative = true;
            }
        }

        return isNative;
    }

    /**
     * Every fifth position, starting at 0, is a header row: 0, 5, 10 and so on.
     */
    private boolean isPositionFeature(int position) {
        return ((position % 5) == 0);
    }

    /**
     * Turns a feed date string into a Date; returns null when the string cannot be parsed, and
     * throws if the string itself is null.
     */
    Date convertDate(String strDate) {

        String strNewDate = null;
        Date oNewDate = null;

        // Only strings that contain a dash have their T separator swapped for a space so they
        // match the pattern below; strings without a dash are parsed as given and fail unless they
        // already fit it.
        if (strDate.contains("-")) {

            strNewDate = strDate.replaceAll("T", " ");
        } else
            strNewDate = strDate;

        SimpleDateFormat oSimpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        try {

            // Parsing uses the device's default locale; a ParseException is printed and oNewDate
            // stays null.
            oNewDate = oSimpleDateFormat.parse(strNewDate);
            SimpleDateFormat newSimpleDateFormat = new SimpleDateFormat(
                    "dd MMM yyyy HH:mm:ss", Locale.US);
            String strDat = newSimpleDateFormat.format(oNewDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A null result makes the date formatting in onBindViewHolder throw; the catch around that
        // branch then stops binding the row, and its remaining views keep whatever the recycled
        // holder last showed.
        return oNewDate;
    }

    /**
     * Same count as getItemCount, but without its guard, so a null list throws here.
     */
    public int getCount() {
        return alArticle.size();
    }

    @Override
    public int getItemCount() {
        int i = 0;
        // If the article list is null, the exception is caught and the feed shows zero rows rather
        // than crashing.
        try {
            i = alArticle.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        int nType = TYPE_ITEM;

        // Header status is checked first, so a position that is both a multiple of 5 and an ad
        // position renders as a header.
        if (isPositionFeature(position)) {
            nType = TYPE_Feature;
        } else if (isNativeAd(position)) {
            nType = TYPE_NATIVE;
        }

        return nType;
    }

    /**
     * Call after the theme or language preference changes: only the two flags are re-read (the
     * typefaces picked in the constructor stay as they were), and then every row is rebound.
     */
    public void notifyAdapter() {
        try {
            if (selectPreferences.getString("Theme", "").equalsIgnoreCase("WHITE")) {
                bIsthemeselected = false;
            } else {
                bIsthemeselected = true;
            }
            if (selectPreferences.getString("LANGUAGE_NAME", "").equalsIgnoreCase(cntxtHomeAdap.getString(R.string.Selected_Hshmap_Kannada_Lang))) {
                bKannada = true;
            } else {
                bKannada = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A full data-set change makes RecyclerView rebind all visible rows, which is what applies
        // the new palette to them.
        super.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The type is recomputed from the position here, so it always agrees with the type used to
        // create the holder.
        switch (getItemViewType(position)) {
            case TYPE_ITEM:
                // Each branch sits inside its own try, so a failure in one row is printed and
                // leaves the rest of the list binding normally.
                try {
                    viewHolder.tvTitle.setText(alArticle.get(position).getStrTitle());

                    String catName = null;
                    // Example: position 7 gives 7 / 5 = 1, so the label shows alHomeCat entry 1;
                    // Math.round receives an int already and returns the same value.
                    if (Math.round(position / 5) < alHomeCat.size()) {
                        catName = alHomeCat.get(Math.round(position / 5))
                                .getStrCategoryName();
                    }
                    // A null name, whether from a home category or from running past the list,
                    // falls back to the article's own category string.
                    if (catName != null) {
                        viewHolder.tvCategoryName.setText(catName);
                    } else {
                        viewHolder.tvCategoryName.setText(alArticle
                                .get(position).getStrCategory());
                    }

                    viewHolder.tvCategoryName
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The listener captures the position bound at this moment; if
                                    // it lies past the home categories, navigation is by category
                                    // string and the lookups below are skipped.
                                    if (openOwnCategoryPastHomeCategories(position)) {
                                        return;
                                    }
                                    alHomeCat
                                            .get(Math.round(position / 5))
                                            .getStrCategoryName();
                                    // Navigation uses the article's category string paired with
                                    // the id of the block's home category.
                                    int nCategoryID = alHomeCat.get(
                                            Math.round(position / 5))
                                            .getiCategoryId();
                                    ((BaseActivity) cntxtHomeAdap)
                                            .navigateToCategory(
                                                    alArticle.get(position)
                                                            .getStrCategory(),
                                                    nCategoryID);

                                }
                            });

                    // A null or unparsable date leads to a failed format on the next lines; see
                    // convertDate.
                    Date pubDate = convertDate(alArticle.get(position).getStrPubDate());

                    String format = "dd-MM-yy hh:mm a";
                    // The pattern gives day-month-two-digit-year with a 12-hour clock and AM/PM
                    // marker, in the device's default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                    String strNewPubDate = sdf.format(pubDate);

                    viewHolder.tvPubDate
                            .setText(strNewPubDate);

                    // The listener is set again on every bind, so a recycled holder never reports
                    // a stale position.
                    viewHolder.xlinertop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Taps before setOnItemClickListener is called do nothing; the
                                // false argument is passed unchanged to the listener.
                                if (mOnItemClickListener != null) {
                                    mOnItemClickListener.onItemClickList(view, position, false);

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    try {
                        String imgURL = alArticle.get(position).getStrImg();
                        // A null URL, an empty URL or the "#NA#" marker (any case) shows the
                        // launcher icon instead of loading an image.
                        if (imgURL == null || imgURL.equalsIgnoreCase("#NA#") || imgURL.equalsIgnoreCase("")) {
                            viewHolder.ivThumb.setVisibility(View.VISIBLE);
                            viewHolder.ivThumb.setImageResource(R.mipmap.ic_launcher);
                        } else {
                            // The helper loads the URL into ivThumb; on a load error the callback
                            // puts the launcher icon back so the slot is never left blank.
                            PicassoHelper helper = (new PicassoHelper(cntxtHomeAdap, viewHolder.ivThumb, imgURL));
                            helper.setStatusListener(new PicassoHelper.StatusListener() {
                                @Override
                                public void onError(ImageView picassoImageTarget) {
                                    if (viewHolder.ivThumb != null) {
                                        viewHolder.ivThumb.setImageResource(R.mipmap.ic_launcher);
                                    }
                                }

                                @Override
                                public void onSuccess(ImageView picassoImageTarget) {
                                    if (viewHolder.ivThumb != null) {
                                    }
                                }
                            });
                            helper.apply();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Both branches set every colour, because a recycled holder would otherwise
                    // keep colours from a row bound under the other theme.
                    if (bIsthemeselected) {
                        viewHolder.xlinertop.setBackgroundColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorCard));
                        viewHolder.tvTitle.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorWhite));
                        viewHolder.tvPubDate.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorWhite));
                        viewHolder.tvCategoryName.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorCyan));
                        viewHolder.tvSeperator.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorCyan));
                    } else {
                        viewHolder.xlinertop.setBackgroundColor(ContextCompat.getColor(cntxtHomeAdap, R.color.daymode));
                        viewHolder.tvTitle.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorBlack));
                        viewHolder.tvPubDate.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorBlack));
                        viewHolder.tvCategoryName.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorPrimaryDark));
                        viewHolder.tvSeperator.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorPrimaryDark));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_Feature:
                // Header rows hold only the category title and its container; no article text,
                // date or image is bound here.
                try {
                    String catNamef = null;

                    if (Math.round(position / 5) < alHomeCat.size()) {
                        catNamef = alHomeCat
                                .get(Math.round(position / 5))
                                .getStrCategoryName();
                    }

                    if (catNamef != null) {
                        viewHolder.tvHeader.setText(catNamef);
                    } else {
                        viewHolder.tvHeader.setText(alArticle
                                .get(position).getStrCategory());
                    }


                    // The bold typeface is applied whatever the language setting is.
                    viewHolder.tvHeader.setTypeface(bold);

                    if (bIsthemeselected) {
                        viewHolder.rellayHeader.setBackgroundColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorCard));
                        viewHolder.tvHeader.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorWhite));
                    } else {
                        viewHolder.rellayHeader.setBackgroundColor(ContextCompat.getColor(cntxtHomeAdap, R.color.daymode));
                        viewHolder.tvHeader.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorPrimaryDark));
                    }
                    // Tapping the title opens the article's category string together with the
                    // block's home category id, or only the string past the end of the home
                    // categories.
                    viewHolder.tvHeader.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (openOwnCategoryPastHomeCategories(position)) {
                                return;
                            }
                            int nCategoryID = alHomeCat
                                    .get(Math.round(position / 5))
                                    .getiCategoryId();
                            ((BaseActivity) cntxtHomeAdap)
                                    .navigateToCategory(
                                            alArticle.get(position)
                                                    .getStrCategory(), nCategoryID);
                        }
                    });

                    // The position is stored on the view and read back at click time, so the click
                    // handler uses the position from the latest bind.
                    viewHolder.rellayHeader.setTag(position);
                    viewHolder.rellayHeader
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    // The tag was set to a boxed int above, so this cast holds for
                                    // as long as this adapter is the only code that sets this
                                    // view's tag.
                                    int temp_position = (Integer) view.getTag();
                                    if (openOwnCategoryPastHomeCategories(temp_position)) {
                                        return;
                                    }
                                    // Unlike the title click, this path navigates by the home
                                    // category's name rather than the article's category string.
                                    String catName = alHomeCat
                                            .get(Math.round(temp_position / 5))
                                            .getStrCategoryName();
                                            alHomeCat
                                            .get(Math.round(temp_position / 5))
                                            .getStrDescription();

                                    int nCategoryID = alHomeCat
                                            .get(Math.round(position / 5))
                                            .getiCategoryId();
                                    ((BaseActivity) cntxtHomeAdap)
                                            .navigateToCategory(
                                                    catName, nCategoryID);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_NATIVE:
                // Ad rows bind exactly like plain article rows and then add the native ad into the
                // same layout.
                try {
                    viewHolder.tvTitle.setText(alArticle.get(position).getStrTitle());

                    String catName = null;
                    if (Math.round(position / 5) < alHomeCat.size()) {
                        catName = alHomeCat.get(Math.round(position / 5))
                                .getStrCategoryName();
                    }
                    if (catName != null) {
                        viewHolder.tvCategoryName.setText(catName);
                    } else {
                        viewHolder.tvCategoryName.setText(alArticle
                                .get(position).getStrCategory());
                    }

                    viewHolder.tvCategoryName
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (openOwnCategoryPastHomeCategories(position)) {
                                        return;
                                    }
                                    alHomeCat
                                            .get(Math.round(position / 5))
                                            .getStrCategoryName();
                                    int nCategoryID = alHomeCat.get(
                                            Math.round(position / 5))
                                            .getiCategoryId();
                                    ((BaseActivity) cntxtHomeAdap)
                                            .navigateToCategory(
                                                    alArticle.get(position)
                                                            .getStrCategory(),
                                                    nCategoryID);

                                }
                            });

                    Date pubDate = convertDate(alArticle.get(position).getStrPubDate());

                    String format = "dd-MM-yy hh:mm a";
                    SimpleDateFormat sdf = new SimpleDateFormat(format);
                    String strNewPubDate = sdf.format(pubDate);

                    viewHolder.tvPubDate
                            .setText(strNewPubDate);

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
                        String imgURL = alArticle.get(position).getStrImg();
                        if (imgURL == null || imgURL.equalsIgnoreCase("#NA#") || imgURL.equalsIgnoreCase("")) {
                            viewHolder.ivThumb.setVisibility(View.VISIBLE);
                            viewHolder.ivThumb.setImageResource(R.mipmap.ic_launcher);
                        } else {
                            PicassoHelper helper = (new PicassoHelper(cntxtHomeAdap, viewHolder.ivThumb, imgURL));
                            helper.setStatusListener(new PicassoHelper.StatusListener() {
                                @Override
                                public void onError(ImageView picassoImageTarget) {
                                    if (viewHolder.ivThumb != null) {
                                        viewHolder.ivThumb.setImageResource(R.mipmap.ic_launcher);
                                    }
                                }

                                @Override
                                public void onSuccess(ImageView picassoImageTarget) {
                                    if (viewHolder.ivThumb != null) {
                                    }
                                }
                            });
                            helper.apply();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (bIsthemeselected) {
                        viewHolder.xlinertop.setBackgroundColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorCard));
                        viewHolder.tvTitle.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorWhite));
                        viewHolder.tvPubDate.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorWhite));
                        viewHolder.tvCategoryName.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorCyan));
                        viewHolder.tvSeperator.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorCyan));
                    } else {
                        viewHolder.xlinertop.setBackgroundColor(ContextCompat.getColor(cntxtHomeAdap, R.color.daymode));
                        viewHolder.tvTitle.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorBlack));
                        viewHolder.tvPubDate.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorBlack));
                        viewHolder.tvCategoryName.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorPrimaryDark));
                        viewHolder.tvSeperator.setTextColor(ContextCompat.getColor(cntxtHomeAdap, R.color.colorPrimaryDark));
                    }
                    // The ad loads only when the device is online and the stored flag is true; in
                    // every other case the ad container is hidden.
                    if(mUtilities.isOnline()) {
                        // A new NativeAdvanceAdView is built on each bind of an ad row, with the
                        // row's progress bar, placeholder frame, container and the current theme
                        // flag; the article title is passed to loadAd.
                        if(mUtilities.getFromPreferences("ADMOB_NATIVE_LIST_ID_ACTIVE", false)) {
                            // load the native list ad into this row
                            nativeAdvanceAdView = new NativeAdvanceAdView(cntxtHomeAdap, viewHolder.pbLoader, viewHolder.flNativeListView, viewHolder.rlView, bIsthemeselected);
                            nativeAdvanceAdView.loadAd(alArticle.get(position).getStrTitle());
                        }
                        else{
                            // Hiding the container also clears an ad slot left visible by the
                            // holder's previous row.
                            viewHolder.rlView.setVisibility(View.GONE);
                        }
                    }else{
                        viewHolder.rlView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Plain and ad rows share the article layout and differ only in binding; every other type,
     * which is only the header, gets the header layout.
     */
    @Override
    public HomeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        HomeAdapter.ViewHolder vh;
        if (viewType == TYPE_ITEM) {
            // Inflating with attachToParent false lets the layout take its parameters from the
            // parent while RecyclerView does the attaching itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_home, parent, false);
            vh = new HomeAdapter.ViewHolder(v);
        } else if (viewType == TYPE_NATIVE){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_home, parent, false);
            vh = new HomeAdapter.ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_header, parent, false);
            vh = new HomeAdapter.ViewHolder(v);
        }
        return vh;
    }

    public void setMenuitemClickListener(MenuClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Replaces any earlier listener; rows already bound read the field at tap time, so they pick
     * up the new one too.
     */
    public void setOnItemClickListener(FeedListAdapter.OnItemClickListener_ListItem mOnItemClickListenerList) {
        this.mOnItemClickListener = mOnItemClickListenerList;
    }


    /**
     * One holder class serves both layouts, so it looks up every view id used by either of them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivThumb, ivMore;
        TextView tvPubDate, tvTitle, tvCategoryName, tvSeperator, tvHeader;
        RelativeLayout rellayHeader;
        LinearLayout xlinertop;
        public FrameLayout flNativeListView;
        public RelativeLayout rlView;
        public ProgressBar pbLoader;
        public ViewHolder(View itemLayoutView) {
            // findViewById returns null for an id that is absent from the inflated layout, so some
            // fields stay null depending on the layout; a bind branch that touches such a view
            // throws and is stopped by that branch's catch.
            super(itemLayoutView);
            // get the reference of item view's
            ivThumb = (ImageView) itemLayoutView
                    .findViewById(R.id.article_iv_image);
            ivMore = (ImageView) itemLayoutView
                    .findViewById(R.id.header_iv_more);
            tvPubDate = (TextView) itemLayoutView
                    .findViewById(R.id.article_tv_pub_date);
            tvTitle = (TextView) itemLayoutView
                    .findViewById(R.id.article_tv_title);
            tvCategoryName = (TextView) itemLayoutView
                    .findViewById(R.id.article_tv_category_name);
            tvSeperator = (TextView) itemLayoutView
                    .findViewById(R.id.article_tv_seperator);
            tvHeader = (TextView) itemLayoutView
                    .findViewById(R.id.xtxtvwCatTitleFeature);
            rellayHeader = (RelativeLayout) itemLayoutView
                    .findViewById(R.id.xrellayHeader);
            xlinertop=(LinearLayout)itemLayoutView
                    .findViewById(R.id.xlinertop);
            flNativeListView = (FrameLayout) itemLayoutView.findViewById(R.id.fl_adplaceholder);
            rlView = (RelativeLayout) itemLayoutView.findViewById(R.id.item_rl_native_view);
            pbLoader = (ProgressBar) itemLayoutView.findViewById(R.id.xprgbrLoader);

        }
    }

}
