// Stands in for the AlertView action-sheet library (not served): a dimmed overlay on the activity with a title, a message,
// one button per entry and a cancel button, shown at the bottom (ActionSheet) or in the middle (Alert).
package actionsheet;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ActionSheet {
    public final ActionSheetListener listener;
    public final SheetStyle style;
    /** The dimmed layer added over the activity content. */
    public final FrameLayout overlay;
    /** The box holding the title, message and buttons; it is what slides or fades out. */
    public final LinearLayout sheetView;
    public final Animation hideAnimation;
    /** Removes the overlay once hideAnimation ends. */
    public final Animation.AnimationListener hideAnimationListener;
    private final ViewGroup root;

    public ActionSheet(ActionSheetParams params) {
        this.listener = params.listener;
        this.style = params.style != null ? params.style : SheetStyle.ActionSheet;
        Context context = params.context;
        Activity activity = findActivity(context);
        this.root = activity != null ? (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content) : null;

        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(0x66000000);
        overlay.setClickable(true);
        // a tap outside the box counts as cancel
        overlay.setOnClickListener(v -> choose(-1));

        sheetView = new LinearLayout(context);
        sheetView.setOrientation(LinearLayout.VERTICAL);
        sheetView.setClickable(true);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 12));
        sheetView.setBackground(bg);
        int pad = (int) dp(context, 12);
        sheetView.setPadding(pad, pad, pad, pad);
        if (params.title != null) {
            TextView title = new TextView(context);
            title.setText(params.title);
            title.setGravity(Gravity.CENTER);
            title.setTextSize(17);
            sheetView.addView(title);
        }
        if (params.message != null) {
            TextView message = new TextView(context);
            message.setText(params.message);
            message.setGravity(Gravity.CENTER);
            message.setTextSize(14);
            sheetView.addView(message);
        }
        int position = 0;
        if (params.destructiveTitles != null) {
            for (String text : params.destructiveTitles) {
                addButton(context, text, position++, Color.RED);
            }
        }
        if (params.otherTitles != null) {
            for (String text : params.otherTitles) {
                addButton(context, text, position++, Color.BLACK);
            }
        }
        if (params.cancelTitle != null) {
            addButton(context, params.cancelTitle, -1, Color.GRAY);
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                style == SheetStyle.Alert ? Gravity.CENTER : Gravity.BOTTOM);
        int margin = (int) dp(context, style == SheetStyle.Alert ? 40 : 8);
        lp.setMargins(margin, margin, margin, margin);
        overlay.addView(sheetView, lp);

        hideAnimation = style == SheetStyle.Alert ? new AlphaAnimation(1f, 0f)
                : new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        hideAnimation.setDuration(200);
        hideAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                overlay.post(ActionSheet.this::removeOverlay);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
    }

    private void addButton(Context context, String text, int position, int color) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(color);
        button.setAllCaps(false);
        button.setOnClickListener(v -> choose(position));
        sheetView.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void choose(int position) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
        dismiss();
    }

    public void show() {
        if (root != null && !isShowing()) {
            root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public boolean isShowing() {
        return overlay.getParent() != null;
    }

    /** Plays the hide animation; the overlay is removed when it ends. */
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        hideAnimation.setAnimationListener(hideAnimationListener);
        sheetView.startAnimation(hideAnimation);
    }

    private void removeOverlay() {
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static float dp(Context context, float value) {
        return value * context.getResources().getDisplayMetrics().density;
    }
}
