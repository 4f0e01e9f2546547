/*
 * Shows and hides a WaitDialog for the fragment's activity; each showWait builds a new dialog, and
 * hideWait dismisses only the latest one.
 */
package unnamed;

import android.support.v4.app.Fragment;

public class WaitFragment extends Fragment {
    WaitDialog dialog;

    public void showWait(final int messageId) {
        dialog = WaitDialog.create(this.getActivity(), "Please Wait...", true, false, null);
        dialog.show();
    }

    public void hideWait() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
