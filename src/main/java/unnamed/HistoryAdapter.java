/*
 * Lists saved history cities by capitalized name, each with a delete icon. A delete removes the
 * row's index from two lists: a copy freshly read from the "history_data" preference and the
 * adapter's in-memory list. It then writes the shortened stored copy back and refreshes. Both
 * removals use the same index, so they stay in step only while the two lists share order and
 * length.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import zone.weather.R;
import zone.weather.wegets.CustomTextView;

public class HistoryAdapter extends BaseAdapter {
    Context context;

    ArrayList<HistoryCity> cities = new ArrayList<HistoryCity>();
    Typeface iconTypeface;

    private LayoutInflater inflater;


    public HistoryAdapter(Context context, ArrayList<HistoryCity> hours) {
        this.context = context;
        this.cities = hours;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        iconTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/weathericonsfont.ttf");

    }
    private ArrayList<HistoryCity> loadHistory() {
        String restoredText = "";
        ArrayList<HistoryCity> mList = new ArrayList<>();

        restoredText = PrefsUtil.getString(context, "history_data");

        // An empty stored string yields an empty list and skips parsing.
        if (!restoredText.equals("") && !restoredText.isEmpty()) {
            mList = PrefsUtil.fromJsonHistory(restoredText);
        }

        return mList;
    }

    private void saveHistory(ArrayList<HistoryCity> list) {
        PrefsUtil.saveHistory(context, list);
    }



    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        HistoryViewHolder holder = null;


        if (view == null) {
            view = inflater.inflate(R.layout.row_history_city, null);
            holder = new HistoryViewHolder();

            holder.cityName = (CustomTextView) view.findViewById(R.id.tv_city_name);
            holder.deleteIcon = (ImageView) view.findViewById(R.id.iv_delate);



            view.setTag(holder);
        } else {
            holder = (HistoryViewHolder) view.getTag();
        }

        holder.cityName.setText(WeatherIconUtil.capitalizeWords(cities.get(position).name));


        // A new listener is set on each bind so that a recycled row's icon captures the position
        // it shows now; that position is then fixed until the next bind.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "onClick: ");
                ArrayList<HistoryCity> listHistory;
                ArrayList<HistoryCity> list = new ArrayList<>();
                listHistory = loadHistory();
                Log.e("TAG", "onClick: "+listHistory.size()+" >> "+position );
                // remove(int) throws IndexOutOfBoundsException when the stored list is shorter
                // than the row position, for example position 3 with two stored cities.
                listHistory.remove(position);
                cities.remove(position);
                saveHistory(listHistory);

                // Rebinding the visible rows gives each delete icon the shifted positions.
                notifyDataSetChanged();
            }
        });

        return view;
    }

    static class HistoryViewHolder {

        ImageView deleteIcon;
        CustomTextView cityName;

    }


}
