/*
 * Shows a list of strings, one per row, in the tv_day text of a row_chart_list layout. A row is
 * inflated only when no recycled view is offered. Its text view is cached in a holder stored in
 * the view's tag, so a recycled row only gets new text.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import zone.weather.R;
import zone.weather.wegets.CustomTextView;

public class DayListAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> days = new ArrayList<>();
    private LayoutInflater inflater;

    public DayListAdapter(Context context, ArrayList<String> news) {
        this.context = context;
        // The caller's list is kept by reference and replaces the empty one from the field
        // initializer, so later changes to it show after notifyDataSetChanged.
        this.days = news;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int i) {
        return days.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        DayViewHolder holder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.row_chart_list, null);
            holder = new DayViewHolder();

             holder.dayText=(CustomTextView)view.findViewById(R.id.tv_day);

            view.setTag(holder);
        } else {
            holder = (DayViewHolder) view.getTag();
        }



        // A null entry throws here.
        holder.dayText.setText(days.get(position).toString());


        return view;
    }

    static public class DayViewHolder {
        CustomTextView dayText;
    }
}
