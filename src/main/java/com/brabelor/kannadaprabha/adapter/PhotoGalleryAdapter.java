/*
 * Binds a list of photo galleries into RecyclerView rows. Each row shows the gallery headline, a
 * badge with the number of photos it holds, and a thumbnail loaded from the gallery's image URL
 * through PicassoHelper. A tap on a row is reported to the PhotoClickListeners given at
 * construction, but only as an adapter position, so the listener must look the gallery up in the
 * same list. The list is kept by reference from the caller, so the caller's changes show up once
 * the adapter is notified.
 */
package com.brabelor.kannadaprabha.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brabelor.kannadaprabha.R;
import com.brabelor.kannadaprabha.helper.EntPhotoGallery;
import com.brabelor.kannadaprabha.image.ImageLoader;
import com.brabelor.kannadaprabha.listeners.PhotoClickListeners;
import com.brabelor.newslib.utilities.MyLog;
import com.brabelor.newslib.helper.PicassoHelper;
import com.brabelor.newslib.utilities.Utilities;

import java.util.ArrayList;

public class PhotoGalleryAdapter extends RecyclerView.Adapter<PhotoGalleryAdapter.ViewHolder> {
    /**
     * Built in the constructor with the launcher icon resource; the bind path loads thumbnails
     * through PicassoHelper, not through this loader.
     */
    ImageLoader imageLoader;

    /**
     * Backing data shared with the caller; getItemCount and every bind read it directly, so it
     * must not be null.
     */
    public ArrayList<EntPhotoGallery> alPhotoGallery;

    PhotoClickListeners photoClickListeners;

    public Context mContext;

    public boolean isthemeSelected = false;

    public PhotoGalleryAdapter(Context mcontext, ArrayList<EntPhotoGallery> alphotoGallery, PhotoClickListeners photoClickListener) {
        mContext = mcontext;
        imageLoader = new ImageLoader(mcontext, R.mipmap.ic_launcher);

        alPhotoGallery = alphotoGallery;
        photoClickListeners = photoClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_photo, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;

    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only reuses a
        // holder for the same position it was created for.
        return position;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The empty-string prefix turns a null headline into the text null instead of throwing.
        holder.tvTitle.setText("" + alPhotoGallery.get(position).getHeadline());

        holder.rlPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is captured at bind time, so a click reports the index the row had
                // when it was last bound.
                photoClickListeners.onPhotoClicked(position);
            }
        });

        // Every branch sets the badge visibility, so a recycled holder never keeps another row's
        // badge; a null or empty photo list hides it with GONE, and three photos show 3.
        if (alPhotoGallery.get(position).getAlPhotoes() != null) {
            if (alPhotoGallery.get(position).getAlPhotoes().size() > 0) {
                holder.rlCount.setVisibility(View.VISIBLE);
                holder.tvCount.setText("" + alPhotoGallery.get(position).getAlPhotoes().size());
            } else
                holder.rlCount.setVisibility(View.GONE);
        } else
            holder.rlCount.setVisibility(View.GONE);


        // Must be non-null, since it is trimmed before loading.
        String imgUrl = alPhotoGallery.get(position).getImage();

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
                // GONE rather than INVISIBLE, so a broken image leaves no blank slot in the row.
                holder.ivThumb.setVisibility(View.GONE);
            }
        });

    }

    // Scales a bitmap narrower than the screen up to the screen width, then shows the view
    private void doAnim(final ImageView mImageView) {
        // The runnable runs later on the view's UI thread and uses whatever drawable is set on the
        // view by then.
        mImageView.post(new Runnable() {
            public void run() {

                Drawable mDrawable = mImageView.getDrawable();


                Bitmap mBitmap = null;

                // Only a BitmapDrawable that holds a bitmap can be scaled; any other drawable is
                // left as it is, but the view is still made visible.
                if (mDrawable instanceof BitmapDrawable) {
                    BitmapDrawable bitmapDrawable = ((BitmapDrawable) mDrawable);
                    if (bitmapDrawable.getBitmap() != null) {
                        mBitmap = ((BitmapDrawable) mDrawable).getBitmap();
                    }
                }


                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int mScreenWidth = dm.widthPixels;


                // Example: on a 1080-pixel-wide screen, a 540-wide bitmap is passed to
                // getProportionalBitmap with target 1080 along x, while a 1080- or 1200-wide
                // bitmap is left untouched.
                if (mBitmap != null && mBitmap.getWidth() < mScreenWidth) {
                    Bitmap mBitmap_Done = Utilities.getProportionalBitmap(mBitmap, mScreenWidth, "x");
                    mImageView.setImageBitmap(mBitmap_Done);
                }
                mImageView.setVisibility(View.VISIBLE);

            }

        });

    }


    @Override
    public int getItemCount() {
        return alPhotoGallery.size();
    }

    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvCount;
        RelativeLayout rlPhoto, rlCount;
        ImageView ivThumb, ivMulti;

        /**
         * Each child is looked up once here, so bind reuses the references instead of searching
         * the view tree again.
         */
        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.photo_item_tv_title);
            tvCount = (TextView) view.findViewById(R.id.photo_item_tv_count);
            ivThumb = (ImageView) view.findViewById(R.id.photo_item_iv_thumb);
            ivMulti = (ImageView) view.findViewById(R.id.photo_item_iv_multi);
            rlCount = (RelativeLayout) view.findViewById(R.id.photo_item_rl_count);
            rlPhoto = (RelativeLayout) view.findViewById(R.id.item_rl_photo);
        }
    }


}
