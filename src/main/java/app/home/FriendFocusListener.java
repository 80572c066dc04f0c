/*
 * Focus listener for the friend input on the profile screen. When focus is lost, it asks the
 * activity to hide the soft keyboard for that field; gaining focus does nothing.
 */
package app.home;

import android.view.View;
import android.widget.EditText;

import com.lannebex.sports.modules.home.ModHomeProfileActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Feature: home.profile.friend_focus (profile)
 * Behavior: on focus loss, hide the keyboard for etFriend
 * Tags: UI_EVENT, FOCUS, HIDE
 */
public final class FriendFocusListener implements View.OnFocusChangeListener {
    public final ModHomeProfileActivity activity;
    /**
     * onFocusChange ignores its view argument and passes this stored field to hideKeyboard.
     */
    public final EditText friendInput;

    public FriendFocusListener(ModHomeProfileActivity activity, EditText friendInput) {
        this.activity = activity;
        this.friendInput = friendInput;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        ModHomeProfileActivity activity = this.activity;
        EditText friendInput = this.friendInput;
        int i = ModHomeProfileActivity.ZERO;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(friendInput, "$etFriend");
        if (!z) {
            activity.hideKeyboard(friendInput);
        }
    }
}
