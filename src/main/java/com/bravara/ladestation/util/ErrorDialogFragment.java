package com.bravara.ladestation.util;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

public class ErrorDialogFragment extends DialogFragment {

    private Dialog dialog = null;

    public ErrorDialogFragment() {
        // Not cancelable, so back presses or outside taps cannot dismiss it.
        setCancelable(false);
    }

    public void setDialog(final Dialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Returns whatever setDialog stored before show. Restored without it (e.g. after a rotation),
     * it shows nothing and removes itself.
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        if (this.dialog == null) {
            setShowsDialog(false);
            dismiss();
        }
        // Return a Dialog to the DialogFragment.
        return this.dialog;
    }
}
