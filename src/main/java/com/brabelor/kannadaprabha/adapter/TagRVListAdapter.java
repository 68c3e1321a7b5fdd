/*
 * Shows tags as selectable cards and keeps each tag's on/off state in a map shared with the
 * caller, keyed by the raw tag string. Each bind cleans the tag text for display, makes sure the
 * tag has a map entry (false when new), and colours the card and tick from that entry. A tap flips
 * the entry and calls notifyDataSetChanged. The rebind that follows then replaces the colours set
 * in the click handler with the ones chosen from the map.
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

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.image.ImageLoader;
import com.brabelor.kannadaprabha.parser.MyTag_Entity;

import java.util.ArrayList;
import java.util.HashMap;

public class TagRVListAdapter extends RecyclerView.Adapter<TagRVListAdapter.ViewHolder> {

    /**
     * Selection state per raw tag name, owned by the caller; bind adds missing keys, so the map
     * grows to cover every tag that has been shown.
     */
    HashMap<String, Boolean> hashMap_Tag;
    ArrayList<MyTag_Entity> alTags;
    Context context;
    ImageLoader imageLoader;
    /**
     * Language name read once from the default preferences when the adapter is built.
     */
    String lang = "";
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgvwCategoryIcon;
        ImageView imgvwSelectionTick;
        RelativeLayout rellayItemParent;
        TextView txtvwCategoryName;
        CardView card_view;


        public ViewHolder(View view) {
            super(view);

            imgvwCategoryIcon = (ImageView) view.findViewById(R.id.ximgvwCategoryIcon);
            txtvwCategoryName = (TextView) view.findViewById(R.id.xtxtvwCategoryName);
            imgvwSelectionTick = (ImageView) view.findViewById(R.id.ximgvwSelectionTick);
            card_view = (CardView) view.findViewById(R.id.card_view);
            rellayItemParent=(RelativeLayout) view.findViewById(R.id.xrellayItemParent);

        }
    }

    public TagRVListAdapter( Context mcontext,ArrayList<MyTag_Entity> alTags, HashMap<String, Boolean> hashMap) {

        context = mcontext;
        this.alTags = alTags;
        this.hashMap_Tag = hashMap;

        imageLoader = new ImageLoader(mcontext, R.mipmap.ic_launcher);

        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
        lang=prefs.getString("LANGUAGE_NAME","");
    }


    // Create new views (invoked by the layout manager)
    @Override
    public TagRVListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View view = LayoutInflater.from(context)
                .inflate(R.layout.my_choice_tag_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);


        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The raw tag is the map key; the cleaned text below is for display only, so two tags that
        // clean to the same text still keep separate states.
        final String name = alTags.get(position).getTags();

        try {


            // Example: Top_News-Local becomes Top News Local, since underscores and hyphens turn
            // into spaces and a fixed token is removed; a null tag throws here, and the catch
            // leaves the holder's previous text.
            String strCp = name.replace("_"," ").replace("KannadaPrabha","").replace("-"," ");



            holder.txtvwCategoryName.setText(strCp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.txtvwCategoryName.setShadowLayer(2, 2, 2, Color.GRAY);

        try {
            holder.imgvwCategoryIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.rellayItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is always present here, because this bind inserts it before the row
                // can be tapped.
                if (hashMap_Tag.get(name).booleanValue()) {
                    hashMap_Tag.put(name, false);
                    holder.rellayItemParent.setBackgroundColor(Color.WHITE);
                    holder.imgvwSelectionTick.setVisibility(View.INVISIBLE);
                } else {
                    hashMap_Tag.put(name, true);
                    holder.rellayItemParent.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
                    holder.imgvwSelectionTick.setVisibility(View.VISIBLE);
                }
                // Rebinding every row redraws this card from the map, so the colours set in the
                // two branches above are replaced by the selected or unselected colours below.
                notifyDataSetChanged();
            }
        });


        // New tags start unselected, which also keeps the lookups below and in the click handler
        // from returning null.
        if (!hashMap_Tag.containsKey(name)) {
            hashMap_Tag.put(name, false);
        }

        // Both branches set background, tick and text colour, so a recycled holder never keeps
        // another tag's look.
        if (hashMap_Tag.get(name).booleanValue()) {
            holder.rellayItemParent.setBackgroundColor(ContextCompat.getColor(context,R.color.colorChoiceSelected));
            holder.imgvwSelectionTick.setVisibility(View.VISIBLE);
            holder.txtvwCategoryName.setTextColor(ContextCompat.getColor(context,R.color.colorBlack));
        } else {
            holder.rellayItemParent.setBackgroundColor(ContextCompat.getColor(context,R.color.colorChoiceUnSelected));
            holder.imgvwSelectionTick.setVisibility(View.GONE);
            holder.txtvwCategoryName.setTextColor(ContextCompat.getColor(context,R.color.colorBlack));
        }

    }

    /**
     * Counts true entries by walking list positions from 0 up to the map's size and reading each
     * tag's state from the map; every such position must hold a tag already in the map.
     */
    private int getSelectedCount() {

        int selectCount = 0;

        for (int i = 0; i < hashMap_Tag.size(); i++) {
            String tag = getItem(i).getTags();

            if ((hashMap_Tag.get(tag).booleanValue()) == true) {
                selectCount++;
            }
        }
        return selectCount;
    }


    private MyTag_Entity getItem(int position) {
        return alTags.get(position);
    }



    @Override
    public int getItemCount() {
        return alTags.size();
    }


}
