/*
 * Hosts a prepared dialog in a platform DialogFragment and forwards cancel events to an optional
 * listener.
 */
package app.services;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

@TargetApi(11)
public class ErrorDialogFragment extends DialogFragment {
	public Dialog dialog = null;
	public DialogInterface.OnCancelListener cancelListener = null;

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (cancelListener != null)
			cancelListener.onCancel(dialogInterface);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// dialog must be set before the fragment creates its dialog. If it is still null, dialog
		// display is switched off and null is returned.
		if (dialog != null) {
			return dialog;
		}
		setShowsDialog(false);
		return dialog;
	}

	@Override
	public void show(FragmentManager fragmentManager, String tag) {
		super.show(fragmentManager, tag);
	}
}
