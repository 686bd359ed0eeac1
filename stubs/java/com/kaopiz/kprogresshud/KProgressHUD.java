// Stands in for the KProgressHUD progress-indicator library (not served): a small dialog with a spinner or custom view and labels.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class KProgressHUD {

	/** How the progress is drawn; only the indeterminate spinner is used by the app. */
	public enum Style {
		SPIN_INDETERMINATE,
		ANNULAR_DETERMINATE
	}

	private final Context context;
	private final Dialog dialog;
	private final LinearLayout content;
	private final TextView labelView;
	private final TextView detailsView;
	private View indicator;

	private KProgressHUD(Context context) {
		this.context = context;
		this.dialog = new Dialog(context);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (16 * density);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setPadding(pad, pad, pad, pad);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(10 * density);
		content.setBackground(bg);
		labelView = new TextView(context);
		labelView.setTextColor(Color.WHITE);
		labelView.setVisibility(View.GONE);
		detailsView = new TextView(context);
		detailsView.setTextColor(Color.WHITE);
		detailsView.setVisibility(View.GONE);
		setIndicator(new ProgressBar(context));
		content.addView(labelView);
		content.addView(detailsView);
		dialog.setContentView(content);
		Window window = dialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	public static KProgressHUD create(Context context) {
		return new KProgressHUD(context);
	}

	private void setIndicator(View view) {
		if (indicator != null) {
			content.removeView(indicator);
		}
		indicator = view;
		if (view != null) {
			content.addView(view, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	public KProgressHUD setStyle(Style style) {
		// ANNULAR_DETERMINATE gets a flat horizontal bar in this stub, while the library draws a
		// ring; the spinner is the platform ProgressBar rather than the library's own spinning
		// view.
		setIndicator(style == Style.ANNULAR_DETERMINATE
				? new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
				: new ProgressBar(context));
		return this;
	}

	/** Highest value of a determinate progress. */
	public KProgressHUD setMaxProgress(int max) {
		((ProgressBar) indicator).setMax(max);
		return this;
	}

	public void setProgress(int progress) {
		((ProgressBar) indicator).setProgress(progress);
	}

	public int getMaxProgress() {
		return ((ProgressBar) indicator).getMax();
	}

	/** Shows the given view (for example a result icon) in place of the spinner. */
	public KProgressHUD setCustomView(View view) {
		setIndicator(view);
		return this;
	}

	public KProgressHUD setLabel(String label) {
		labelView.setText(label);
		labelView.setVisibility(label == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public KProgressHUD setDetailsLabel(String details) {
		detailsView.setText(details);
		detailsView.setVisibility(details == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public KProgressHUD setCancellable(boolean cancellable) {
		dialog.setCancelable(cancellable);
		return this;
	}

	public KProgressHUD show() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
		return this;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
