/*
 * Builds the transport bar by inflating a layout into itself. It keeps references to the loop,
 * back-play, record, play and mic-setting buttons and to the play-time and duration texts, so
 * other code can wire them up. Both time texts get a font loaded from the app's assets.
 */
package com.midatia.ezaudiocut_android.ui.bravinix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;

public class TransportView extends LinearLayout{

    public ImageButton loopModeButton;
    public TextView playTimeText;
    public TextView durationText;
    public ImageButton backPlayButton;
    public ImageButton recButton;
    public ImageButton playButton;
    public ImageButton micSettingButton;

    public TransportView(Context context) {
        super(context);
        initViews(context);
    }

    public TransportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_clip_edit_transport, this, true);

        loopModeButton = findViewById(R.id.loopModeID);
        playTimeText = findViewById(R.id.playTimeTextViewID);
        durationText = findViewById(R.id.durationTextViewID);

        backPlayButton = findViewById(R.id.backPlayID);
        recButton = findViewById(R.id.recBtnID);
        playButton = findViewById(R.id.playID);
        micSettingButton = findViewById(R.id.micSettingID);

        // The context must be an Activity, or this cast throws ClassCastException. The font is
        // loaded from assets each time a view is constructed.
        Activity activity = (Activity) context;
        Typeface font = Typeface.createFromAsset(activity.getAssets(),
                "fonts/timefont.ttf");

        durationText.setTypeface(font);
        playTimeText.setTypeface(font);

    }
}
