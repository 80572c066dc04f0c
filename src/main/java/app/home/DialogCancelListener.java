/*
 * One instance per dialog: the dialog is fixed at construction, and each tap on whichever view
 * holds this listener dismisses it.
 */
package app.home;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog when its content area is tapped.
 */
public final class DialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    public DialogCancelListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
