/*
 * Shows a fixed list of entries read from a string-array resource and opens NewChatviewActivity
 * for whichever row is tapped. onCreateView inflates the layout, keeps the host activity as
 * context and hands the view to initChatList, which binds the adapter and the click handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import zone.weather.R;
import zone.weather.ui.chats.NewChatviewActivity;

public class ChatListFragment extends WaitFragment {

    ListView chatList;
    Context context;

    private void initChatList(View view) {
        chatList = (ListView) view.findViewById(R.id.listView1);
        // The array_chat resource is copied into a mutable ArrayList before it reaches the
        // adapter.
        ArrayList<String> dayList = new ArrayList<String>(Arrays.asList(getActivity().getResources().getStringArray(R.array.array_chat)));
        Log.e("TAG", "ChartListAdapter: "+dayList.toString() );
        DayListAdapter forecastListAdapter = new DayListAdapter(getActivity(), dayList);
        chatList.setAdapter(forecastListAdapter);
        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), NewChatviewActivity.class);
                // The zero-based row index is the only data passed on, so tapping the third row
                // sends "pos" = 2.
                intent.putExtra("pos", position);
                startActivity(intent);
            }

        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chats, container, false);
        context = getActivity();
        initChatList(view);

        return view;
    }
}
