/*
 * Backs a menu list of NameValue entries, showing each entry's name as text and its value as an
 * image resource. setItems replaces the whole list in place and then refreshes. getView recycles
 * rows through a holder stored in the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zone.weather.R;

public class MenuAdapter extends BaseAdapter {
    /**
     * The adapter owns this list; setItems copies the entries into it, so later changes to the
     * caller's list do not show.
     */
    ArrayList<NameValue> items = new ArrayList<NameValue>();
    LayoutInflater inflater;
    Context context;
    int selected = 0;

    public MenuAdapter(Context context) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public NameValue getItemAt(int index) {
        return items.get(index);
    }

    public void setItems(ArrayList<NameValue> map) {

        // A null argument makes addAll throw after clear, and the exception is swallowed, so the
        // menu ends up empty and is still refreshed.
        try {
            items.clear();

            items.addAll(map);

        } catch (Exception e) {

        }

        notifyDataSetChanged();

    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {

        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {

        MenuViewHolder holder;

        if (convertview == null) {
            holder = new MenuViewHolder();

            convertview = inflater.inflate(R.layout.list_item_menu, null);

            holder.name = (TextView) convertview.findViewById(R.id.tvMenuName);
            holder.icon = (ImageView) convertview.findViewById(R.id.ivIcon);

            convertview.setTag(holder);

        } else {

            holder = (MenuViewHolder) convertview.getTag();

        }

        holder.name.setText(items.get(position).name);

        // The value must be a drawable resource id.
        holder.icon.setImageResource(items.get(position).value);


        return convertview;
    }

    class MenuViewHolder {
        TextView name;
        ImageView icon;

    }

}
