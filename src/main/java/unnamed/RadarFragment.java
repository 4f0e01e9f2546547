/*
 * Shows a wind map page bundled in the app's assets in a WebView with JavaScript enabled. loadPage
 * installs a client that clears the wait indicator when the page finishes and reports load errors
 * in a toast and a dialog. The same client keeps every link inside this WebView. The page is
 * loaded only when the connectivity check passes.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import zone.weather.R;

public class RadarFragment extends WaitFragment {

	WebView webView;
	Context context;
	NetworkChecker connectivity;
	Boolean connected = false;

	private void initViews(View view) {

		webView = (WebView) view.findViewById(R.id.webview);
		loadPage("file:///android_asset/wind.html");
	}

	private void loadPage(String url) {

		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

		// Created once per loadPage and reused, so each error rewrites the title and message
		// before showing the dialog again.
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
		// Shown before loading starts; onPageFinished is the only callback that hides it.
		showWait(12);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				Log.i("TAG", "Finished loading URL: " + url);
				hideWait();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Log.e("TAG", "Error: " + description);

				Toast.makeText(getActivity(), "Oh no! " + description, Toast.LENGTH_SHORT).show();
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				// The empty listener leaves only the dialog's default dismiss when OK is pressed.
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				alertDialog.show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				Log.i("TAG", "Processing webview url click...");
				// Loading the URL here and returning true keeps navigation inside this WebView
				// instead of handing it to another app.
				view.loadUrl(url);

				return true;
			}

		});

		webView.loadUrl(url);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_radar, container, false);

		context = getActivity();
		connectivity = new NetworkChecker(getActivity());
		connected = connectivity.isConnected();

		if (connected) {
			initViews(view);
		} else {
			Toast.makeText(getActivity(), getResources().getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
		}

		return view;
	}

}
