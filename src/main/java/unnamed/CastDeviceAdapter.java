/*
 * Feeds a list view with cast devices: getView inflates one row layout per recycled view, caches
 * its image and title in a holder stored as the view tag, then fills the row from the device at
 * that position. Counts and items come from the devices field rather than from ArrayAdapter's own
 * storage, so setDevices swaps the list that getCount, getItem and getView read and then redraws.
 * A connected device's row is drawn with a blue background and white text.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class CastDeviceAdapter extends ArrayAdapter {

    private final Context context;
    private List<RemoteDevice> devices = new ArrayList<>();
    private String logTag = getClass().getSimpleName();

    public CastDeviceAdapter(Context context, List<RemoteDevice> devices) {
        super(context, R.layout.vtn_cast_device_item, devices);
        this.context = context;
        this.devices = devices;
    }

    /**
     * Holds the two child views of a row so a recycled row skips findViewById; it is stored as the
     * row's tag.
     */
    static class CastViewHolder {
        ImageView imageView;
        TextView titleView;

        private CastViewHolder() {
        }
    }

    public RemoteDevice getDevice(int position) {
        return devices.get(position);
    }

    /**
     * A null list is ignored and the previous list stays in place.
     */
    public void setDevices(List<RemoteDevice> devices) {
        if (devices != null) {
            this.devices = devices;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CastViewHolder holder = null;
        View view = null;
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.vtn_cast_device_item, parent, false);
            holder = new CastViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.image);
            holder.titleView = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (CastViewHolder) convertView.getTag();
            view = convertView;
        }

        RemoteDevice device = getDevice(position);
        holder.titleView.setText(device.getName());
        // One dimension serves as both width and height, so the icon URL is requested for a square
        // image.
        int widthHeight = context.getResources().getDimensionPixelSize(R.dimen.vtn_cast_promt_image_size);
        String iconUrl = device.getIconUrl(widthHeight, widthHeight);
        VtnLog.logVerboseTagged(logTag, "set cast icon: " + iconUrl);
        NetworkImageView networkImageView = (NetworkImageView) holder.imageView;
        networkImageView.setImageUrl(iconUrl, RequestQueues.getInstance(context).getImageLoader());

        view.setBackgroundColor(device.isConnected() ? Color.BLUE : Color.TRANSPARENT);
        holder.titleView.setTextColor(device.isConnected() ? Color.WHITE : Color.BLACK);
        return view;
    }
}
