/*
 * Gives subclassing activities one reusable progress dialog that the user cannot cancel.
 * showProgress builds the dialog on first use, and on later calls only changes the message and
 * shows it again. hideProgress dismisses the dialog if it exists and keeps it for reuse.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class ProgressActivity extends BaseActivity {

    private ProgressDialog progressDialog;

    public void showProgress(final int messageId) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming Back keeps the dialog open, so only hideProgress closes it.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    // Continue with other key handlers.
                    return false;
                }
            });
        }
        // messageId must be a string resource, or getString throws Resources.NotFoundException.
        progressDialog.setMessage(getString(messageId));
        progressDialog.show();
    }

    public void hideProgress() {
        // Calling hideProgress before any showProgress does nothing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
