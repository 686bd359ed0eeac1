/*
 * Span that passes each tap on its text to the wrapped View.OnClickListener and draws that text in
 * the paint's link color with no underline. super.updateDrawState runs first, so these two
 * settings override its defaults.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ClickableLinkSpan extends ClickableSpan implements View.OnClickListener {

    public final View.OnClickListener listener;

    public ClickableLinkSpan(View.OnClickListener listener){
        this.listener = listener;
    }

    public void onClick(View v) {
        this.listener.onClick(v);
    }

    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        paint.setColor(paint.linkColor);
        paint.setUnderlineText(false);
    }
}
