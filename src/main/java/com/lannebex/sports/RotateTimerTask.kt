/*
 * Sets up a one-time, endlessly reversing rotation on MainActivity's live button, using the bounce
 * interpolator passed in.
 */
package com.lannebex.sports

import android.view.animation.Animation
import android.view.animation.RotateAnimation

import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionLayout

import java.util.TimerTask

import ui.BounceInterpolator

class RotateTimerTask(
    val interpolator1: BounceInterpolator,
    context: MainActivity
) : TimerTask() {
    val context: MainActivity

    init {
        this.context = context
    }

    override fun run() {
        val rotate: Animation = RotateAnimation(
            0.5f, 0.1f,
        )
        // Each 1500 ms pass reverses direction, so the button rocks between 0.5 and 0.1 degrees.
        rotate.setDuration(1500)
        rotate.setInterpolator(interpolator1)
        rotate.setRepeatCount(Animation.INFINITE)
        rotate.setRepeatMode(Animation.REVERSE)
        context.findViewById<FloatingActionLayout>(R.id.btnLive)
            .setAnimation(rotate)
    }
}
