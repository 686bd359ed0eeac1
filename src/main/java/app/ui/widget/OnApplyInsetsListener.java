package app.ui.widget;

import viewcompat.WindowInsetsCompatWrapper;

import android.view.View;

import padding.Padding;

public interface OnApplyInsetsListener {

    /**
     * Called with the view, its insets and initialPadding. It returns the insets result.
     */
    WindowInsetsCompatWrapper onApplyInsets(View v, WindowInsetsCompatWrapper insets, Padding initialPadding);
}
