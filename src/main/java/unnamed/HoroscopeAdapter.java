/*
 * Supplies a RecyclerView with one row per sign name, pairing each position with the drawable at
 * the same index in iconIds. The framework's onCreateViewHolder and onBindViewHolder forward to
 * the typed createHolder and bindHolder. Each holder is the click listener of its own row, and it
 * reports a tap with the adapter position to whatever listener setListener last installed.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import zone.weather.R;
import zone.weather.wegets.CustomTextView;

public class HoroscopeAdapter extends RecyclerView.Adapter {

    private List<String> signs;
    private Context context;
    private OnItemClickListener listener;
    /**
     * These are twelve drawables in a fixed order; the names in signs must follow the same order,
     * and a position past 11 throws ArrayIndexOutOfBoundsException in bindHolder.
     */
    int[] iconIds = {R.drawable.ich_aries, R.drawable.ich_taurus, R.drawable.ich_gemini, R.drawable.ich_cancer,
            R.drawable.ich_leo, R.drawable.ich_virgo, R.drawable.ich_libra, R.drawable.ich_scorpio,
            R.drawable.ich_sagittarius, R.drawable.ich_capricorn, R.drawable.ich_aquarius, R.drawable.ich_pisces};

    public HoroscopeAdapter(Context context, List<String> signs) {
        this.signs = signs;
        this.context = context;
    }

    public HoroscopeAdapter.HoroscopeViewHolder createHolder(ViewGroup parent, int viewType) {
        // With attachToRoot false the row takes its layout params from the parent, while
        // RecyclerView attaches it itself.
        View viewItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_horoscope, parent, false);
        HoroscopeAdapter.HoroscopeViewHolder viewHolder = new HoroscopeAdapter.HoroscopeViewHolder(viewItem);
        return viewHolder;
    }

    // Replace the contents of a view (invoked by the layout manager)
    public void bindHolder(HoroscopeAdapter.HoroscopeViewHolder holder, int position) {
        holder.signText.setText(signs.get(position));
        holder.icon.setImageResource(iconIds[position]);
    }

    /**
     * The listener can be replaced or set to null at any time, because it is read only when a
     * click happens.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return signs == null ? 0 : signs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int listPosition) {
        bindHolder((HoroscopeAdapter.HoroscopeViewHolder)viewHolder, listPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);

    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class HoroscopeViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public CustomTextView signText;
        public ImageView icon;

        public HoroscopeViewHolder(View v) {
            super(v);
            signText = (CustomTextView) v.findViewById(R.id.tv_name);
            icon = (ImageView) v.findViewById(R.id.img_horoscope);
            v.setTag(v);
            v.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when a tap lands while
                // the item is being removed or before layout, and that value is passed on
                // unchanged.
                listener.onItemClick(v, getAdapterPosition());
            }

        }

    }
}
