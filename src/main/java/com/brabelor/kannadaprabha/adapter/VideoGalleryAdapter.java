/*
 * Binds video items into RecyclerView rows that show a headline and a thumbnail loaded through
 * PicassoHelper. The constructor reads the Theme preference once, and that fixes the title colour
 * for every row bound afterwards: white text unless the theme is WHITE. A tap reports both the
 * item's video ID and its position to the VideoClickListener given at construction. The item list
 * is kept by reference from the caller.
 */
package com.brabelor.kannadaprabha.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.helper.VideoItem;
import com.brabelor.kannadaprabha.image.ImageLoader;
import com.brabelor.kannadaprabha.listeners.VideoClickListener;
import com.brabelor.newslib.utilities.MyLog;
import com.brabelor.newslib.helper.PicassoHelper;
import com.brabelor.newslib.utilities.Utilities;

import java.util.ArrayList;

public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.ViewHolder> {

    public ArrayList<VideoItem> alVideoGallery;
    public Context mContext;
    ImageLoader imageLoader;
    public VideoClickListener videoClickListener;
    /**
     * True for any theme other than WHITE; because it is set only in the constructor, a theme
     * change takes effect only in a new adapter.
     */
    public boolean bIsthemeselected = false;
    public SharedPreferences selectPreferences;

    public VideoGalleryAdapter(Context context, ArrayList<VideoItem> alVideoItem, VideoClickListener videoClick) {
        mContext = context;

        imageLoader = new ImageLoader(context, R.mipmap.ic_launcher);

        alVideoGallery = alVideoItem;
        videoClickListener = videoClick;
        selectPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Example: a stored value of white or WHITE gives false and black titles, while any other
		// value, such as dark, gives true and white titles.
		if (selectPreferences.getString("Theme", "").equalsIgnoreCase("WHITE")) {
			bIsthemeselected = false;
		} else {
			bIsthemeselected = true;
		}

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only recycled back into the position
        // it was first built for.
        return position;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.llView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The item is looked up when the row is tapped, but with the position captured at
                // bind time.
                videoClickListener.onVideoClicked(alVideoGallery.get(position).getVideoID(), position);
            }
        });
        holder.tvTitle.setText("" + alVideoGallery.get(position).getHeadline());


        // Must be non-null, since it is trimmed before loading.
        String imgUrl = alVideoGallery.get(position).getImage();

        // A failed load hides the thumbnail, so each bind shows it again before loading.
        holder.ivThumb.setVisibility(View.VISIBLE);
        PicassoHelper picassoHelper = new PicassoHelper(mContext, holder.ivThumb, imgUrl.trim());
        picassoHelper.apply(0);
        picassoHelper.setStatusListener(new PicassoHelper.StatusListener() {
            @Override
            public void onSuccess(ImageView iv) {
                MyLog.e("Picaso Helper", "On Success");
            }

            @Override
            public void onError(ImageView iv) {
                MyLog.e("Picaso Helper", "On Error");
                // A failed load hides the thumbnail until the next bind.
                holder.ivThumb.setVisibility(View.GONE);
            }
        });

        // Set on every bind, so a recycled row always matches the theme fixed in the constructor.
        if (bIsthemeselected) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorWhite));
        } else {
            holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
        }


    }

    @Override
    public int getItemCount() {
        return alVideoGallery.size();
    }

    // Scales a bitmap narrower than the screen up to the screen width, then shows the view
    private void doAnim(final ImageView mImageView) {
        // The work runs later on the UI thread and reads the drawable the view holds at that
        // moment.
        mImageView.post(new Runnable() {
            public void run() {

                Drawable mDrawable = mImageView.getDrawable();


                Bitmap mBitmap = null;

                // A drawable that is not a BitmapDrawable, or has no bitmap, skips scaling, but
                // the view is still shown.
                if (mDrawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) mDrawable);
                    if (bitmapDrawable.getBitmap() != null) {
                        mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                    }
                }


                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int mScreenWidth = dm.widthPixels;


                // Example: with a 720-pixel screen, a 360-wide bitmap is scaled to width 720 along
                // x, while a 720-wide one is kept as is.
                if (mBitmap != null && mBitmap.getWidth() < mScreenWidth) {
                    Bitmap mBitmap_Done = Utilities.getProportionalBitmap(mBitmap, mScreenWidth, "x");
                    mImageView.setImageBitmap(mBitmap_Done);
                }
                mImageView.setVisibility(View.VISIBLE);

            }

        });

    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        LinearLayout llView;
        ImageView ivThumb;

        /**
         * The three views are found once per holder, so each bind only sets their contents.
         */
        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.video_tv_title);
            ivThumb = (ImageView) view.findViewById(R.id.video_iv_thumb);
            llView = (LinearLayout) view.findViewById(R.id.item_video);
        }
    }


}
