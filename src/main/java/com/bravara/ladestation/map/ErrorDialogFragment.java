package com.bravara.ladestation.map;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

/**
 * Shows the error dialog that was handed in through setErrorDialog.
 */
public class ErrorDialogFragment extends DialogFragment {

	private Dialog errorDialog = null;

	// Entgegennehmen des vom Google Play bereitgestellten Objekts
	public void setErrorDialog(Dialog errorDialog) {
		this.errorDialog = errorDialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Wiedergeben des gespeicherten Dialogs; restored without it (e.g. after a rotation) the
		// fragment shows nothing and removes itself
		if (errorDialog == null) {
			setShowsDialog(false);
			dismiss();
		}
		return errorDialog;
	}
}
