package app.services;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import support.fragment.BaseDialogFragment;

public class SupportErrorDialogFragment extends BaseDialogFragment {
	public Dialog dialog = null;
	public DialogInterface.OnCancelListener cancelListener = null;

	@Override
	public Dialog createDialog(Bundle savedInstanceState) {
		if (this.dialog != null) {
			return this.dialog;
		}
		this.showsDialog = false;
		return this.dialog;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		if (this.cancelListener != null) {
			this.cancelListener.onCancel(dialogInterface);
		}
	}
}
