/*
 * Handles a long press on a group member row. It always opens a non-cancelable confirmation whose
 * title depends on whether the row belongs to the signed-in user, read as UID from
 * PARAM_DATA_PERMANENT. The Yes button goes to DialogButtonClickListener with the adapter and
 * holder, and the No button to DialogDismissListener with code 1.
 */
package com.lannebex.sports.modules.chat

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.animation.AlphaAnimation
import android.widget.RelativeLayout
import android.widget.TextView
import com.lannebex.sports.R
import app.api.ApiUrls
import app.chat.DialogButtonClickListener
import app.chat.DialogDismissListener
import app.window.WindowUtils

class GroupMemberLongClickListener(private var context: Context, private var holder: ChatInfoGroupActivity.InfoMemberAdapter.MemberViewHolder, private val adapter: ChatInfoGroupActivity.InfoMemberAdapter): View.OnLongClickListener {
    @SuppressLint("CutPasteId")
    override fun onLongClick(v: View?): Boolean {
        val clickAnimation = AlphaAnimation(5f, 0.1f)
        v!!.startAnimation(clickAnimation)
        val apiUrlsCls= ApiUrls.instance
        // The UID is read fresh on each press instead of being stored in the listener.
        val sharedPreferences=context.getSharedPreferences("PARAM_DATA_PERMANENT", Context.MODE_PRIVATE)
        val uid = sharedPreferences.getString("UID", "")
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        val window = dialog.window
        if (window != null) WindowUtils.setWindowBackground(
            0,
            window,
        )

        dialog.setContentView(R.layout.popup_create_group)
        val title = dialog.findViewById<TextView>(R.id.tvTitle)
        // With a stored UID of "25", a row whose uid text is "25" gets "Exit Group ?", while a row
        // showing "31" gets "Remove this user ?".
        title.setText(if(holder.uidView.text == uid.toString()) "Exit Group ?" else "Remove this user ?")
        val layoutYes = dialog.findViewById<RelativeLayout>(R.id.layout_yes)
        val layoutNo = dialog.findViewById<RelativeLayout>(R.id.layout_no)

        // One DialogButtonClickListener serves both the exit case and the remove case; the holder
        // it receives is what tells them apart.
        layoutYes.setOnClickListener(DialogButtonClickListener(clickAnimation, adapter, context, holder, dialog))
        layoutNo.setOnClickListener(DialogDismissListener(clickAnimation, dialog, 1))

        dialog.show()
        // Consumes the long press so no ordinary click follows it.
        return true
    }
}
