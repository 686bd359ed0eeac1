/*
 * Builds one row of the audio list as a RelativeLayout that inflates its own layout and exposes
 * the row's child views as public fields. Adapter code can then fill the title, detail, type,
 * source, duration, checkbox and new-marker without searching the view tree again. All three
 * constructors call initView, so the fields are set however the row is created.
 */
package com.midatia.ezaudiocut_android.ui.audiolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.midatia.ezaudiocut_android.R;

public class AudioListItem extends RelativeLayout {

    public TextView titleView;
    public TextView detailView;
    public TextView audioTypeView;
    public TextView audioSrcView;
    public TextView durationView;
    public CheckBox checkBox;
    public CardView newLogoView;


    public AudioListItem(Context context) {
        super(context);
        initView(context);
    }

    public AudioListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AudioListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with attachToRoot true puts the layout under this view, which is what lets the
        // findViewById calls below find the children.
        LayoutInflater.from(context).inflate(R.layout.fragment_audiolist_item, this, true);
        titleView = findViewById(R.id.textView_Title);
        detailView = findViewById(R.id.textView_detail);
        audioTypeView = findViewById(R.id.audioType);
        audioSrcView = findViewById(R.id.audioSrc);
        durationView = findViewById(R.id.textView_duration);
        checkBox = findViewById(R.id.checkBoxID);
        newLogoView = findViewById(R.id.newLogo);
        ImageButton playView = findViewById(R.id.playBtnID);
    }


}
