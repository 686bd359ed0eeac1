/*
 * A background view for BaseActivity that fills its bounds with two bands, using colours looked up
 * through the activity on each draw.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.midatia.ezaudiocut_android.R;

public final class TwoToneBackgroundView extends View {

    public final BaseActivity activity;

    public TwoToneBackgroundView(BaseActivity baseActivity, Context context) {
        super(context);
        this.activity = baseActivity;
    }

    // Primary colour over the top 300 px, white below.
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Paint paint = new Paint();
        BaseActivity baseActivity = this.activity;
        int color = baseActivity.getColor(R.color.colorPrimary);
        int color2 = baseActivity.getColor(R.color.colorWhite);
        paint.setColor(color);
        // Example: on a 1080 × 1920 view, the first rectangle covers 0–300 in the primary colour
        // and the second covers 300–1920 in white.
        float right = width;
        canvas.drawRect(0.0f, 0.0f, right, 300.0f, paint);
        paint.setColor(color2);
        canvas.drawRect(0.0f, 300.0f, right, height, paint);
    }
}
