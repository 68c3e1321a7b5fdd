/*
 * Array adapter that shows playlist items as rows with a title, a network-loaded poster and a
 * remove control. Rows are recycled through a ViewHolder stored in each view's tag. getCount and
 * getItem read the adapter's own items list, which setItems replaces. Touching remove calls
 * onRemoveRequested, an empty hook here that subclasses can override.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends ArrayAdapter {
    private final Context context;
    private List<PlaylistItem> items = new ArrayList<>();
    private String tag = this.getClass().getSimpleName();

    static class ViewHolder {
        ImageView posterView;
        TextView titleView;
        ImageView removeView;

        private ViewHolder() {
        }
    }

    public PlaylistAdapter(Context context, List<PlaylistItem> items) {
        // The superclass gets the same list at construction, but it is not told about lists passed
        // later to setItems; only the overrides read items.
        super(context, R.layout.vtn_cast_playlist_item, items);
        this.context = context;
        this.items = items;
    }

    public PlaylistItem getItemAt(int position) {
        return items.get(position);
    }

    public void onRemoveRequested(PlaylistItem item) {
    }

    /**
     * A null list is ignored and the current items stay.
     */
    public void setItems(List<PlaylistItem> items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getItemAt(i);
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        ViewHolder holder;
        if (v == null) {
            // Inflating with attach set to false keeps the parent's layout params; the list view
            // attaches the row itself.
            v = LayoutInflater.from(getContext())
                    .inflate(R.layout.vtn_cast_playlist_item, parent, false);
            holder = new ViewHolder();
            holder.posterView = (android.widget.ImageView) v.findViewById(R.id.image);
            holder.titleView = (android.widget.TextView) v.findViewById(R.id.title);
            holder.removeView = (android.widget.ImageView) v.findViewById(R.id.remove);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final PlaylistItem item = getItemAt(position);
        holder.titleView.setText(item.getTitle());
        String url = item.getUrl();
        ((NetworkImageView) holder.posterView).setImageUrl(url, RequestQueues.getInstance(context).getImageLoader());
        // The listener is set again on each bind so a recycled row reports its current position;
        // returning false leaves the touch unconsumed.
        holder.removeView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN triggers the request, so one touch gives one request rather
                // than one per move or release.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PlaylistItem selected = getItemAt(position);
                    onRemoveRequested(selected);
                }
                return false;
            }
        });
        return v;
    }
}
