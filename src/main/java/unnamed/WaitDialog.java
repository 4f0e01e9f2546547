/*
 * A ProgressDialog subclass whose static create sets the message, the indeterminate mode, whether
 * it can be cancelled and the cancel listener in one call. It returns the dialog without showing
 * it, so the caller still calls show.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The progress dialog that fragments show while they load.
 */
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
    }

    public static WaitDialog create(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                    DialogInterface.OnCancelListener cancelListener) {
        WaitDialog dialog = new WaitDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        // With a null listener, cancelling just dismisses the dialog with no callback.
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
}
