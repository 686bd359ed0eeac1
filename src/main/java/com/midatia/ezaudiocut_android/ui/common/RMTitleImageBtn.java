package com.midatia.ezaudiocut_android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;

import androidx.core.content.ContextCompat;

/**
 * A compound button inflated from a layout with an image button and a title over a content frame.
 * Selection only swaps the frame's background between two colours, and disabling dims both
 * children to 30% alpha. Each constructor resolves the two final colours before calling initView.
 */
public class RMTitleImageBtn extends FrameLayout {
    /**
     * Final, so each of the three constructors must assign it; it is read by setSelected.
     */
    public final int defaultBgColor;
    public FrameLayout contentLayout;
    public ImageButton imageButton;
    public final int selectedBgColor;
    public TextView titleText;

    public RMTitleImageBtn(Context context) {
        super(context);
        this.defaultBgColor = ContextCompat.getColor(getContext(), R.color.RMSTUDIO_BTN_DEF_BG);
        this.selectedBgColor = ContextCompat.getColor(getContext(), R.color.RMSTUDIO_BTN_SEL_BG);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.btn_title_image, this, true);
        this.contentLayout = (FrameLayout) findViewById(R.id.contentID);
        this.imageButton = (ImageButton) findViewById(R.id.imageBtnID);
        this.titleText = (TextView) findViewById(R.id.titleID);
        // The inner image button is made non-clickable so touches are not consumed by it and reach
        // this layout.
        this.imageButton.setClickable(false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabled children use full alpha; disabled ones use 0.3.
        float alpha = enabled ? 1.0f : 0.3f;
        this.imageButton.setEnabled(enabled);
        this.imageButton.setAlpha(alpha);
        this.titleText.setEnabled(enabled);
        this.titleText.setAlpha(alpha);
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so isSelected() on this view is left unchanged; only
        // the background colour shows the state.
        this.contentLayout.setBackgroundColor(selected ? this.selectedBgColor : this.defaultBgColor);
    }

    public RMTitleImageBtn(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.defaultBgColor = ContextCompat.getColor(getContext(), R.color.RMSTUDIO_BTN_DEF_BG);
        this.selectedBgColor = ContextCompat.getColor(getContext(), R.color.RMSTUDIO_BTN_SEL_BG);
        initView(context);
    }

    public RMTitleImageBtn(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.defaultBgColor = ContextCompat.getColor(getContext(), R.color.RMSTUDIO_BTN_DEF_BG);
        this.selectedBgColor = ContextCompat.getColor(getContext(), R.color.RMSTUDIO_BTN_SEL_BG);
        initView(context);
    }
}
