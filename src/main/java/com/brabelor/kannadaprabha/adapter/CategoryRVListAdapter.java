/*
 * Shows categories in a RecyclerView and lets the user mark which ones are chosen. Selection lives
 * in the caller's map from category name to Boolean, which this adapter reads and writes, so the
 * caller sees the result. Each bind adds false for unseen names and colours the row from the map.
 * It also sets a click listener that flips the entry, refuses a new selection once
 * getSelectedCount reaches 5, and calls notifyDataSetChanged to rebind every row. The language,
 * read once in the constructor, chooses between each category's description and its name as the
 * label.
 */
package com.brabelor.kannadaprabha.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.image.ImageLoader;
import com.brabelor.newslib.template.CategoryCls;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoryRVListAdapter extends RecyclerView.Adapter<CategoryRVListAdapter.ViewHolder> {

    Context context;
    /**
     * Owned by the caller and changed in place: keys are category names and values say whether the
     * category is selected.
     */
    HashMap<String, Boolean> hashMap;
    ArrayList<CategoryCls> alCategories;
    HashMap<String, Integer> iconHashMap = new HashMap<>();
    /**
     * Set again on every bind from the saved language; the click listener reads it to pick the
     * language of the limit message.
     */
    boolean bisenglish = true;
    String lang;
    ImageLoader imageLoader;

    public CategoryRVListAdapter(Context context, ArrayList<CategoryCls> alCategories, HashMap<String, Boolean> hashMap) {
        this.context = context;
        this.alCategories = alCategories;
        this.hashMap = hashMap;
        setIconHashMap();

        imageLoader = new ImageLoader(context, R.mipmap.ic_launcher);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        lang = sharedPreferences.getString("LANGUAGE_NAME", "");
    }

    private CategoryCls getItem(int position)
    {
        return alCategories.get(position);
    }

    /**
     * Walks positions 0 to hashMap.size()-1, takes each item's name and counts the map entries
     * that are true. Example: after 8 bound categories with 5 marked true, it returns 5, so the
     * next selection attempt is refused.
     */
    private int getSelectedCount()
    {
        int count = 0;

        for(int i = 0 ; i < hashMap.size() ; i++)
        {
            String name = getItem(i).getStrCategoryName();

            if (hashMap.get(name))
            {
                count++;
            }
        }

        return count;
    }

    private void setIconHashMap() {
        iconHashMap.put("Education", R.drawable.ic_launcher);
        iconHashMap.put("Latest News", R.drawable.ic_launcher);
        iconHashMap.put("India", R.drawable.ic_launcher);
        iconHashMap.put("Business", R.drawable.ic_launcher);
        iconHashMap.put("Education", R.drawable.ic_launcher);
    }

    @Override
    public int getItemCount() {
        return alCategories.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final String name = alCategories.get(position).getStrCategoryName();
        String strCdnUrl = alCategories.get(position).getStrCdnUrl();
        // lang is read once in the constructor, so a language change needs a new adapter.
        if (lang
                .equalsIgnoreCase(context
                        .getString(R.string.Selected_Hshmap_Kannada_Lang))) {
            // In this mode the description is shown, but the selection map is still keyed by the
            // name.
            viewHolder.txtvwCategoryName.setText(alCategories.get(position).getStrDescription());
            bisenglish = false;
        } else {
            viewHolder.txtvwCategoryName.setText(name);
            bisenglish = true;
        }

        viewHolder.txtvwCategoryName.setShadowLayer(2, 2, 2, Color.GRAY);
        try {
            if (strCdnUrl == null) {
                viewHolder.imgvwCategoryIcon
                        .setImageResource(R.mipmap.ic_launcher);
            } else {
                imageLoader.DisplayImage(strCdnUrl.trim(),
                        viewHolder.imgvwCategoryIcon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener captures this row's name and holder, so it always toggles the category
        // bound at this bind.
        viewHolder.rellayItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry already exists here, because the lines below insert false for unseen
                // names during the same bind.
                if (hashMap.get(name))
                {
                    hashMap.put(name, false);
                    viewHolder.rellayItemParent.setBackgroundColor(Color.BLACK);
                    viewHolder.imgvwSelectionTick.setVisibility(View.GONE);
                }
                else
                {
                    // Selecting is allowed only while fewer than 5 are selected; deselecting is
                    // never limited.
                    if (getSelectedCount() < 5) {
                        hashMap.put(name, true);
                        viewHolder.rellayItemParent.setBackgroundColor(context.getResources().getColor(R.color.colorChoiceSelected));
                        viewHolder.imgvwSelectionTick.setVisibility(View.VISIBLE);
                    } else {
                        // The message language follows the flag set by the last bind.
                        if (bisenglish) {
                            Toast.makeText(context,
                                    "You can not add more than 5 catergories on Home Screen",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(
                                    context,
                                    "आप होम स्क्रीनपर अधिकतम 5  श्रेनिया एड कर सकते हैं",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Rebinds all rows, so the colours set from the map below replace the direct
                // colour changes made just above.
                notifyDataSetChanged();
            }
        });
        // Unseen categories start unselected, which keeps later map lookups from returning null.
        if (!hashMap.containsKey(name))
        {
            hashMap.put(name, false);
        }
        // Visible state comes only from the map: a tick and the selected colour, or no tick and
        // the unselected colour. The text is black in both cases.
        if(hashMap.get(name)){
            viewHolder.rellayItemParent.setBackgroundColor(ContextCompat.getColor(context, R.color.colorChoiceSelected));
            viewHolder.imgvwSelectionTick.setVisibility(View.VISIBLE);
            int textColor = ContextCompat.getColor(context, R.color.colorBlack);
            viewHolder.txtvwCategoryName.setTextColor(textColor);
        }else{
            viewHolder.rellayItemParent.setBackgroundColor(ContextCompat.getColor(context, R.color.colorChoiceUnSelected));
            viewHolder.imgvwSelectionTick.setVisibility(View.INVISIBLE);
            int textColor = ContextCompat.getColor(context, R.color.colorBlack);
            viewHolder.txtvwCategoryName.setTextColor(textColor);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.my_choice_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Looks up each child view once per row so binds skip findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CardView card_view;
        ImageView imgvwCategoryIcon, imgvwSelectionTick;
        TextView txtvwCategoryName;
        RelativeLayout rellayItemParent;

        public ViewHolder(View itemView) {
            super(itemView);

            imgvwCategoryIcon = (ImageView) itemView.findViewById(R.id.ximgvwCategoryIcon);
            txtvwCategoryName = (TextView) itemView.findViewById(R.id.xtxtvwCategoryName);
            imgvwSelectionTick = (ImageView) itemView.findViewById(R.id.ximgvwSelectionTick);

            card_view = (CardView) itemView.findViewById(R.id.card_view);
            rellayItemParent = (RelativeLayout) itemView.findViewById(R.id.xrellayItemParent);
        }
    }
}
