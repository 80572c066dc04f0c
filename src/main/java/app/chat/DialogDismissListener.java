/*
 * Click listener that plays buttonClick on the tapped view and then dismisses the dialog. All
 * three type branches run the same two steps in the same order, so the type value changes nothing
 * about a click.
 */
package app.chat;

import android.app.Dialog;
import android.view.View;
import android.view.animation.AlphaAnimation;

public final class DialogDismissListener implements View.OnClickListener {
    public final AlphaAnimation buttonClick;
    public final Dialog dialog;
    public final int type;

    public DialogDismissListener(AlphaAnimation alphaAnimation, Dialog dialog, int i) {
        this.type = i;
        this.buttonClick = alphaAnimation;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Types 0, 1 and any other value reach identical code; a new type needs its own case here
        // only if its click should behave differently.
        switch (this.type) {
            case 0:
                AlphaAnimation aa = this.buttonClick;
                Dialog dialog = this.dialog;
                view.startAnimation(aa);
                dialog.dismiss();
                return;
            case 1:
                AlphaAnimation aa2 = this.buttonClick;
                Dialog dialog2 = this.dialog;
                view.startAnimation(aa2);
                dialog2.dismiss();
                return;
            default:
                AlphaAnimation aa3 = this.buttonClick;
                Dialog dialog3 = this.dialog;
                view.startAnimation(aa3);
                dialog3.dismiss();
                return;
        }
    }
}
