/*
 * A themed text-entry dialog with a paste button that can prefill the field from the clipboard. In
 * mode 0, the views are found and the paste and close buttons are wired when content is added. On
 * the first window focus, the field is selected and focused, a delayed task is scheduled and
 * clipboard text may be copied in. Mode 1 looks its views up in the constructor and keeps the
 * default content and focus behavior.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;
import com.optimus.edittextfield.EditTextField;

import java.util.Timer;

import app.audiopreview.PollTask;
import util.ClipboardHelper;

public final class PasteInputDialog extends Dialog {
    public View closeButton;
    public boolean focusPending;
    public View inputField;
    public final int mode;
    public ImageButton pasteButton;
    public TextView titleView;

    public PasteInputDialog(Context context, int themeResId, int mode) {
        super(context, themeResId);
        this.focusPending = false;
        this.mode = mode;
        // Mode 1 binds its views at once. Mode 0 and any other value except 1 set focusPending,
        // though only mode 0 acts on it.
        switch (mode) {
            case 0:
            default:
                this.focusPending = true;
                return;
            case 1:
                initViews();
                return;
        }
    }

    public final void initViews() {
        this.titleView = (TextView) findViewById(R.id.title);
        this.inputField = (RMSeekBar) findViewById(R.id.slider);
        this.pasteButton = (ImageButton) findViewById(R.id.resetBtn);
        this.closeButton = (TextView) findViewById(R.id.detailID);
    }

    @Override // android.app.Dialog
    public final void addContentView(View view, ViewGroup.LayoutParams layoutParams) {
        switch (this.mode) {
            case 0:
                super.addContentView(view, layoutParams);
                this.pasteButton = (ImageButton) findViewById(R.id.pasteID);
                this.closeButton = (ImageButton) findViewById(R.id.closeID);
                this.titleView = (Button) findViewById(R.id.idOK);
                this.inputField = (EditTextField) findViewById(R.id.editTextID);
                // PasteOrCloseListener kind 0 pastes and kind 1 closes.
                this.pasteButton.setOnClickListener(new PasteOrCloseListener(this, 0));
                ((ImageButton) this.closeButton).setOnClickListener(new PasteOrCloseListener(this, 1));
                return;
            default:
                super.addContentView(view, layoutParams);
                return;
        }
    }

    @Override // android.app.Dialog, android.view.Window.Callback
    public final void onWindowFocusChanged(boolean hasFocus) {
        String substring;
        switch (this.mode) {
            case 0:
                super.onWindowFocusChanged(hasFocus);
                // Runs only once, because focusPending is cleared below and later focus changes
                // only reach super.
                if (!hasFocus || !this.focusPending) {
                    return;
                }
                ((EditTextField) this.inputField).selectAll();
                ((EditTextField) this.inputField).setFocusable(true);
                ((EditTextField) this.inputField).setFocusableInTouchMode(true);
                ((EditTextField) this.inputField).requestFocus();
                // Schedules PollTask with kind 4 for this dialog 500 ms later, on a new Timer
                // thread.
                new Timer().schedule(new PollTask(this, 4), 500L);
                this.focusPending = false;
                String text = ClipboardHelper.getClipboardText(getContext());
                // Prefills only text longer than five characters whose first four are already
                // lower case. For example, abcdefg is copied in, but Abcdefg is not, since abcd
                // differs from Abcd.
                if (text.length() > 5 && (substring = text.substring(0, 4)).toLowerCase().compareTo(substring) == 0) {
                    ((EditTextField) this.inputField).setText(text);
                }
                // 0 is View.VISIBLE and 4 is View.INVISIBLE, so the paste button keeps its space
                // but hides when the clipboard is empty.
                this.pasteButton.setVisibility(ClipboardHelper.getClipboardText(getContext()).length() > 0 ? 0 : 4);
                return;
            default:
                super.onWindowFocusChanged(hasFocus);
                return;
        }
    }
}
