/*
 * Builds the rows of an expandable category list. Each header is a CategoryCls from the header
 * list, and its children come from the child map, keyed by that header's category id. The
 * constructor reads the saved language and theme from default shared preferences. These choose the
 * typeface and the text colour. notifyDataSetChanged rereads only the theme before redrawing.
 * Group and child views pass names through HomeActivity's optional-language map when the language
 * flag is on, and they highlight the row whose id matches the slide menu's selected category id.
 */
package com.brabelor.kannadaprabha.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.activities.BaseActivity;
import com.brabelor.kannadaprabha.activities.HomeActivity;
import com.brabelor.kannadaprabha.image.ImageLoader;
import com.brabelor.kannadaprabha.utilities.Constant;
import com.brabelor.newslib.template.CategoryCls;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryListAdapter extends BaseExpandableListAdapter {
    private Context _context;
    /**
     * Index in this list is the group position used by every group method; each element's category
     * id is also the key into the child map.
     */
    private ArrayList<CategoryCls> _listDataHeader; // header categories
    // child categories keyed by the parent category id
    private HashMap<Integer, ArrayList<CategoryCls>> _listDataChild;
    /**
     * True when the saved LANGUAGE_NAME matches the R.string.Selected_Hshmap_Kannada_Lang
     * resource, ignoring case. Only then are labels looked up in the translation map.
     */
    boolean bOptionalLanguage = true;
    /**
     * Loaded once from assets in the constructor and applied only to labels that were found in the
     * translation map.
     */
    Typeface typefacenormal;
    SharedPreferences selectPreferences;
    /**
     * True for every saved theme except WHITE (case-insensitive), and that includes no saved theme
     * at all. True gives white text and false gives black text.
     */
    boolean bIsthemeselected = false;
    ImageLoader imageLoader;

    public CategoryListAdapter(Context context, ArrayList<CategoryCls> listDataHeader,
                               HashMap<Integer, ArrayList<CategoryCls>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        imageLoader = new ImageLoader(context, R.mipmap.ic_launcher);

        selectPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        // When no language has been saved this reads "", which fails the comparison and takes the
        // normal-typeface branch.
        String language = selectPreferences.getString(
                "LANGUAGE_NAME", "");
        if (language
                .equalsIgnoreCase(context
                        .getString(R.string.Selected_Hshmap_Kannada_Lang))) {
            bOptionalLanguage = true;
            typefacenormal = Typeface.createFromAsset(context.getAssets(),
                    Constant.TypefaceName_kannad);
        } else {
            bOptionalLanguage = false;
            typefacenormal = Typeface.createFromAsset(context.getAssets(),
                    Constant.TypefaceName_normal);

        }
        // Read again in notifyDataSetChanged, so the theme can change without rebuilding the
        // adapter, while the language cannot.
        String themeselected = selectPreferences.getString("Theme", "");
        if (themeselected
                .equalsIgnoreCase("WHITE")) {
            bIsthemeselected = false;
        } else {
            bIsthemeselected = true;
        }


    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Takes the header at groupPosition, uses its category id as the key into the child map,
        // then indexes that list. Only the name string is returned, which getChildView casts back
        // to String.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getiCategoryId()).get(childPosititon).getStrCategoryName();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);
        // Resolved the same way as getChild, but keeps the child's category id for the
        // selected-row highlight below.
        final int categId = this._listDataChild.get(this._listDataHeader.get(groupPosition).getiCategoryId()).get(childPosition).getiCategoryId();

        // A recycled row is reused as is; a new layout is inflated only when the list has none to
        // give.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_child_view, null);
        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.lblListItem);
        LinearLayout linerlayoutlistchild = (LinearLayout) convertView
                .findViewById(R.id.xlinerchildListItem);

        // In Kannada mode, the Kannada typeface and label are set when the name has an entry in
        // the translation map. Otherwise the name itself is shown.
        if (bOptionalLanguage) {
            if (HomeActivity.hashmap_optional_Language
                    .containsKey(childText)) {
                txtListChild.setTypeface(typefacenormal);
                txtListChild
                        .setText(HomeActivity.hashmap_optional_Language
                                .get(childText));
            } else {
                txtListChild.setText(childText);
            }
        } else {
            txtListChild.setText(childText);
        }

        // Only the child whose id equals the slide menu's current category id gets the dark
        // background. Every other row is reset to transparent so recycled views lose an old
        // highlight.
        if (BaseActivity.iCatId_slidemenu == (categId)) {
            linerlayoutlistchild
                    .setBackgroundResource(R.color.colorPrimaryDark);
        } else {
            linerlayoutlistchild.setBackgroundResource(R.color.colorTransparent);
        }
        // Text colour follows the theme flag, which notifyDataSetChanged refreshes.
        if (bIsthemeselected) {
            int textColor = ContextCompat.getColor(_context,
                    R.color.colorWhite);

            txtListChild.setTextColor(textColor);
        } else {
            int textColor = ContextCompat.getColor(_context,
                    R.color.colorBlack);
            txtListChild.setTextColor(textColor);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Stays 0 when the header's id has no entry in the child map, because the exception is
        // caught. That group then reports no children, and getGroupView hides its arrow.
        int i = 0;
        try {
            i = this._listDataChild.get(this._listDataHeader.get(groupPosition).getiCategoryId()).size();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return i;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns only the name, which getGroupView casts to String for the label and the
        // translation lookup.
        return this._listDataHeader.get(groupPosition).getStrCategoryName();
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        final int iCatId = this._listDataHeader.get(groupPosition).getiCategoryId();
        // Used only to decide whether the expand arrow appears.
        int childCount = getChildrenCount(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_parent_view, null);
        }
        TextView lblListHeader = (TextView) convertView
                .findViewById(R.id.lblListHeader);
        ImageView indicator = (ImageView) convertView
                .findViewById(R.id.ximgvwgrpIndicator);
        ImageView ximgvwcategoryicon = (ImageView) convertView.findViewById(R.id.ximgvwcategoryicon);

        RelativeLayout xlinerparentdListItem = (RelativeLayout) convertView
                .findViewById(R.id.xlinerparentdListItem);

        if (bOptionalLanguage) {
            if (HomeActivity.hashmap_optional_Language
                    .containsKey(headerTitle)) {
                lblListHeader.setTypeface(typefacenormal);
                lblListHeader.setText(HomeActivity.hashmap_optional_Language
                        .get(headerTitle));
            } else {
                lblListHeader.setText(headerTitle);
            }
        } else {
            lblListHeader.setText(headerTitle);
        }


        // With no children the arrow is INVISIBLE rather than GONE, so header text stays aligned
        // with headers that have arrows.
        if (childCount > 0) {
            indicator.setVisibility(View.VISIBLE);

            // arwexpand marks an open group and arwcollapse a closed one.
            if (isExpanded) {
                indicator.setVisibility(View.VISIBLE);
                indicator.setImageResource(R.drawable.arwexpand);
            } else {
                indicator.setImageResource(R.drawable.arwcollapse);
            }
        } else {
            indicator.setVisibility(View.INVISIBLE);
        }

        // Same highlight rule as child rows, applied to the group with the selected category id.
        if (HomeActivity.iCatId_slidemenu == iCatId) {
            xlinerparentdListItem
                    .setBackgroundResource(R.color.colorPrimaryDark);
        } else {
            xlinerparentdListItem.setBackgroundResource(R.color.colorTransparent);
        }
        if (bIsthemeselected) {
            int textColor = ContextCompat.getColor(_context,
                    R.color.colorWhite);

            lblListHeader.setTextColor(textColor);
        } else {
            int textColor = ContextCompat.getColor(_context,
                    R.color.colorBlack);
            lblListHeader.setTextColor(textColor);
        }

        try {
            String strCdnUrl = _listDataHeader.get(groupPosition).getStrCdnUrl();
            // A null CDN URL shows the launcher icon; otherwise the trimmed URL goes to
            // ImageLoader for the category icon.
            if (strCdnUrl != null) {
                imageLoader.DisplayImage(strCdnUrl.trim(), ximgvwcategoryicon);
            } else {
                ximgvwcategoryicon.setImageResource(R.mipmap.ic_launcher);
            }
        } catch (Exception e) {

        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because group and child ids are just positions, which shift when the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks to its listener.
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshes only the theme flag before the list redraws. The language flag and typeface
        // keep the values chosen in the constructor.
        String themeselected = selectPreferences.getString("Theme", "");


        if (themeselected
                .equalsIgnoreCase("WHITE")) {
            bIsthemeselected = false;
        } else {
            bIsthemeselected = true;
        }
        super.notifyDataSetChanged();
    }
}
