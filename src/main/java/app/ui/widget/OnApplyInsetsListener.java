/*
 * Callback that receives a view's insets together with its padding captured beforehand, and
 * returns the insets to pass on.
 */
package app.ui.widget;

import androidx.core.view.WindowInsetsCompat;

import android.view.View;

import com.google.android.material.internal.ViewUtils.RelativePadding;

public interface OnApplyInsetsListener {

    WindowInsetsCompat onApplyInsets(View v, WindowInsetsCompat insets, RelativePadding initialPadding);
}
