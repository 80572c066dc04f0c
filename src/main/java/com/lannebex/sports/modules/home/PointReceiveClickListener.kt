/*
 * Handles a tap on a point row. It fades the view and, unless the row's status text reads "Taken",
 * opens a cancelable receive-point dialog. The dialog's yes button gets the adapter and the row
 * holder, so it can act on this entry.
 */
package com.lannebex.sports.modules.home

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import app.chat.DialogButtonClickListener
import app.chat.DialogDismissListener
import app.home.DialogCancelListener
import app.window.WindowUtils
import com.lannebex.sports.R

class PointReceiveClickListener(
        private val pointItem: ModHomePointReceiveActivity.PointReceiveAdapter.PointReceiveViewHolder,
        private val context: Context,
        private val adapter : ModHomePointReceiveActivity.PointReceiveAdapter
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val fadeAnimation = AlphaAnimation(5F, .1f)
        v!!.startAnimation(fadeAnimation)
        // Rows already marked "Taken" only play the fade and open no dialog.
        if(pointItem.statusText.text.toString() != "Taken") {
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.window?.let { WindowUtils.setWindowBackground(0, it) }
            dialog.setContentView(R.layout.popup_receive_point)
            dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
            val btnNo = dialog.findViewById<RelativeLayout>(R.id.layout_no)
            val btnYes = dialog.findViewById<RelativeLayout>(R.id.layout_yes)
            val btnContent = dialog.findViewById<RelativeLayout>(R.id.layout_content)
            // Tapping the content area goes to DialogCancelListener, apart from the yes and no
            // buttons.
            btnContent.setOnClickListener(DialogCancelListener(dialog, 0))
            btnYes.setOnClickListener(DialogButtonClickListener(fadeAnimation, context, dialog, adapter, pointItem))
            // The no button gets the same animation instance as the tapped view.
            btnNo.setOnClickListener(DialogDismissListener(fadeAnimation, dialog, 2))
            dialog.show()
        }
    }
}
