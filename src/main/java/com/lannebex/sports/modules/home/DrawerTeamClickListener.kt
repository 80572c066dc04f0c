/*
 * Fades the tapped team row and asks the hosting activity to load the members for the id shown in
 * that row.
 */
package com.lannebex.sports.modules.home

import android.content.Context
import android.view.View
import app.chat.AnimationUtil

class DrawerTeamClickListener(
        private val context: Context,
        private val team: ModDrawerTeamActivity.TeamAdapter,
        private val teamHolder: ModDrawerTeamActivity.TeamAdapter.TeamViewHolder
): View.OnClickListener {

    override fun onClick(view: View?) {
        // The cast needs the listener's context to be a ModDrawerTeamActivity; any other context
        // throws ClassCastException.
        AnimationUtil.startAlphaAnimation(5F, .1f, view)
        (context as ModDrawerTeamActivity).loadTeamMembers(team.context, teamHolder.idView.text.toString())
    }
}
