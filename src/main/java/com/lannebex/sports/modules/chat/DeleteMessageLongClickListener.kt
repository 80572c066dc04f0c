/*
 * Handles a long press on a chat message. It opens a delete confirmation only when the uid text in
 * the holder equals the adapter's current uid. The Yes button is given to
 * DialogButtonClickListener along with the adapter, holder and dialog, and the No button to
 * DialogDismissListener with code 0.
 */
package com.lannebex.sports.modules.chat

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import com.lannebex.sports.R
import app.chat.DialogButtonClickListener
import app.chat.DialogDismissListener
import app.window.WindowUtils

class DeleteMessageLongClickListener(private val holder: ChatActivity.MessageAdapter.MessageViewHolder, private val adapter: ChatActivity.MessageAdapter, private val context: Context): View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // A new animation is made for each press, and the same instance is passed to both dialog
        // listeners.
        val clickAnimation = AlphaAnimation(5f, 0.1f)
        v!!.startAnimation(clickAnimation)

        // Compares strings, so a currentUid of 17 matches only the exact text "17"; other users'
        // messages get no dialog.
        if(holder.uidText.text == adapter.currentUid.toString()){
            val dialog = Dialog(context)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog can be closed only through its button listeners.
            dialog.setCancelable(false)
            val window = dialog.window
            if (window != null) WindowUtils.setWindowBackground(
                0,
                window,
            )

            dialog.setContentView(R.layout.popup_create_group)
            val title = dialog.findViewById<TextView>(R.id.tvTitle)
            title.setText("Delete this message ?")
            val layoutYes = dialog.findViewById<RelativeLayout>(R.id.layout_yes)
            val layoutNo = dialog.findViewById<RelativeLayout>(R.id.layout_no)

            layoutYes.setOnClickListener(DialogButtonClickListener(clickAnimation, adapter, context, holder, dialog))
            layoutNo.setOnClickListener(DialogDismissListener(clickAnimation, dialog, 0))

            dialog.show()
        }
        // Returning true consumes the long press in both cases, including when no dialog was
        // shown.
        return true
    }
}
