/*
 * Shows the horoscope for a sign picked from a horizontal list, with a spinner that chooses today,
 * tomorrow or yesterday. The chosen sign and period are held in currentSign and period, and both
 * the list click and the spinner combine them into one GET request. The request's handler shows a
 * wait indicator, parses the JSON reply with Gson and fills the description view. Views and
 * listeners are set up only when the network check in onCreateView passes.
 */
package unnamed;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;

import zone.weather.R;
import zone.weather.wegets.CustomTextView;

public class HoroscopeFragment extends WaitFragment implements OnItemClickListener {

	RecyclerView recyclerView;

	RecyclerView.LayoutManager layoutManager;
	NetworkChecker connectivity;
	MultipartUploader httpHelper;
	Spinner typeSpinner;
	Context context;
	Boolean connected = false;
	CustomTextView nameView, descriptionView;
	ImageView horoscopeImage;
	ArrayList<String> signNames;
	HoroscopeAdapter signAdapter;
	/**
	 * Shares its index with signNames, so the order of R.array.horoscopearray must follow this
	 * list from aries to pisces; a position past 11 throws ArrayIndexOutOfBoundsException.
	 */
	int signImageIds[];

	/**
	 * Lower-cased sign name used as a URL path segment, so "Aries" becomes "aries".
	 */
	String currentSign = "";
	/**
	 * Path suffix appended after the sign; it starts at "/today" to match spinner position 0.
	 */
	String period = "/today";

	public HoroscopeFragment() {
	}

	private void initViews(View view) {

		String signNamesArray[] = getResources().getStringArray(R.array.horoscopearray);
		descriptionView = (CustomTextView) view.findViewById(R.id.tv_discription);
		horoscopeImage = (ImageView) view.findViewById(R.id.img_horoscope);
		nameView = (CustomTextView) view.findViewById(R.id.tv_name);

		signNames = new ArrayList<>(Arrays.asList(signNamesArray));
		signImageIds = new int[] { R.drawable.ich_aries, R.drawable.ich_taurus, R.drawable.ich_gemini, R.drawable.ich_cancer, R.drawable.ich_leo, R.drawable.ich_virgo,
				R.drawable.ich_libra, R.drawable.ich_scorpio, R.drawable.ich_sagittarius, R.drawable.ich_capricorn, R.drawable.ich_aquarius, R.drawable.ich_pisces };

		typeSpinner = (Spinner) view.findViewById(R.id.spinner_type);
		ArrayAdapter<String> typeadapter = new ArrayAdapter<String>(context, R.layout.spinner_item, getResources().getStringArray(R.array.array_type));
		typeadapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
		typeSpinner.setAdapter(typeadapter);

		recyclerView = (RecyclerView) view.findViewById(R.id.list_horoscope_list);
		recyclerView.setHasFixedSize(true);

		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);

		signAdapter = new HoroscopeAdapter(context, signNames);
		recyclerView.setAdapter(signAdapter);
		signAdapter.setListener(HoroscopeFragment.this);

		// Set to Aries
		currentSign = signNames.get(0).toLowerCase();
		nameView.setText(signNames.get(0).toString());
		descriptionView.setText("");
		// The image stays hidden until a reply is parsed, so the icon is not shown next to an
		// empty description.
		horoscopeImage.setVisibility(View.GONE);
		horoscopeImage.setImageResource(signImageIds[0]);

		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Both branches map positions 0, 1 and 2 to the same suffixes, and any other
				// position keeps the old value; a request is sent only when period was non-empty
				// before this selection.
				if (!period.isEmpty()) {
					if (position == 0) {
						period = "/today";
					} else if (position == 1) {
						period = "/tomorrow";
					} else if (position == 2) {
						period = "/yesterday";
					}
					loadHoroscope(currentSign);
				} else {
					if (position == 0) {
						period = "/today";
					} else if (position == 1) {
						period = "/tomorrow";
					} else if (position == 2) {
						period = "/yesterday";
					}
				}

			}
		});
	}

	private void loadHoroscope(String sign) {
		// The URL is base + sign + period, so "aries" and "/tomorrow" give
		// .../horoscope/aries/tomorrow; the timeout is 60 000 ms with retries on, and each call
		// gets its own handler that writes to the shared views when its reply arrives.
		AsyncHttpRequest httpRequest = new AsyncHttpRequest();
		httpRequest.setTimeout(1000 * 60);
		httpRequest.setRetryEnabled(true);
		httpRequest.get("http://theastrologer-api.herokuapp.com/api/horoscope/" + sign + period, new HoroscopeResponseHandler());
		Log.e("TAG", "TempSignUpUser:  " + "http://theastrologer-api.herokuapp.com/api/horoscope/" + sign + period);
	}

	@Override
	public void onItemClick(View view, int position) {
		// The same position indexes both signNames and signImageIds; the reply comes back through
		// the handler after this method returns, so it fills the description cleared below.
		currentSign = signNames.get(position).toLowerCase();
		loadHoroscope(currentSign);
		nameView.setText(signNames.get(position).toString());
		descriptionView.setText("");
		horoscopeImage.setVisibility(View.GONE);
		horoscopeImage.setImageResource(signImageIds[position]);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// context is set before initViews because the spinner adapter there needs it; when
		// offline, no views or listeners are wired and the inflated layout is returned unfilled.
		View view = inflater.inflate(R.layout.fragment_horoscope, container, false);
		context = getActivity();
		httpHelper = new MultipartUploader(getActivity());
		connectivity = new NetworkChecker(getActivity());
		connected = connectivity.isConnected();
		if (connected) {
			initViews(view);
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
		}

		return view;
	}

	/**
	 * onStart and onFinish wrap each request with the wait indicator, and the callbacks write
	 * straight into the fragment's views.
	 */
	class HoroscopeResponseHandler extends AsyncHttpResponseHandler {

		private HoroscopeResponseHandler() {
		}

		@Override
		public void onFinish() {
			super.onFinish();

			hideWait();
		}

		@Override
		public void onStart() {
			showWait(12);

			super.onStart();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			// Decodes the body with the platform default charset; Html.fromHtml turns any markup
			// in the horoscope field into plain text.
			String response = new String(responseBody);
			Log.e("TAG", "....." + response);

			String horoscope;
			try {
				Gson gson = new Gson();
				Horoscope hs = gson.fromJson(new String(response), Horoscope.class);
				horoscope = hs.getHoroscope().toString();
				descriptionView.setText(Html.fromHtml(horoscope).toString());
				horoscopeImage.setVisibility(View.VISIBLE);
				hideWait();

			} catch (Exception e) {
				hideWait();
				e.printStackTrace();
			}

			hideWait();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			// Only the wait indicator is cleared, so the views keep the reset state from the last
			// selection.
			hideWait();
		}
	}
}
