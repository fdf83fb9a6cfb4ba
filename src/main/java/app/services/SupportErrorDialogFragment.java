/*
 * AndroidX counterpart of ErrorDialogFragment. It returns the preassigned dialog, or turns dialog
 * display off and returns null when none was set, and passes cancel events to cancelListener when
 * one is present.
 */
package app.services;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class SupportErrorDialogFragment extends DialogFragment {
	public Dialog dialog = null;
	public DialogInterface.OnCancelListener cancelListener = null;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (this.dialog != null) {
			return this.dialog;
		}
		setShowsDialog(false);
		return this.dialog;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (this.cancelListener != null) {
			this.cancelListener.onCancel(dialogInterface);
		}
	}
}
