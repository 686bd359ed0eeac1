/*
 * Responds to the keyboard's Done action in the nickname field by hiding the soft keyboard and
 * clearing the field's focus.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public final class UserNameEditorActionListener implements TextView.OnEditorActionListener {
    public final ModifyUserNameActivity activity;
    public UserNameEditorActionListener(ModifyUserNameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only Done returns true, which marks that action as consumed; any other action returns
        // false and gets the default handling.
        boolean result = false;
        // 键盘Done按键
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The window token of the view that fired the action tells the input method manager
            // which window's keyboard to hide.
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
            // 收起键盘后清除焦点
            this.activity.userNameInput.clearFocus();
            result = true;
        }
        return result;
    }
}
