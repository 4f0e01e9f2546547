/*
 * Fills a list widget from StringHolder entries, showing each entry's first string as the row's
 * name and loading its third string into the icon through Picasso. A row view is inflated only
 * when the list offers none to reuse, and its holder is kept in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import zone.weather.R;

public class AppListAdapter extends BaseAdapter {

    Context context;
    ArrayList<StringHolder> apps;
    LayoutInflater inflater;

    public AppListAdapter(Context context, ArrayList<StringHolder> apps) {
        this.context = context;
        this.apps = apps;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the StringHolder; the entries are read from apps.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        AppViewHolder holder = null;

        if (view == null) {
            holder = new AppViewHolder();
            view = inflater.inflate(R.layout.splash_adview_listitem, null);
            view.setTag(holder);
        } else {
            holder = (AppViewHolder) view.getTag();
        }

        // The views are looked up on every bind, recycled rows included, so the holder saves only
        // its own allocation.
        holder.icon = (ImageView) view.findViewById(R.id.appicon);
        holder.name = (TextView) view.findViewById(R.id.appname);
        holder.name.setText(apps.get(position).getFirst());

        // Picasso loads the image asynchronously, and into() cancels any earlier request on the
        // same ImageView, so a recycled row does not get a stale image.
        Picasso.with(context)
                .load(apps.get(position).getThird())
                .into(holder.icon);

        return view;
    }

    class AppViewHolder {
        ImageView icon;
        TextView name;
    }
}
