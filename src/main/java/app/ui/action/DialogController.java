/*
 * Holds the state behind an alert-style dialog: layout resources read once from the AppCompat
 * AlertDialog theme style, the title, message, list or custom view, and text, icon and click
 * message for each of three buttons. setButton turns a button's DialogInterface listener into a
 * Message obtained from the shared UpdateHandler, which is bound to the dialog. The
 * ViewClickListener of type 0 created here later sends a copy of that message on a button click,
 * followed by a dismiss request. The two static helpers work on views alone: one sets scroll
 * indicator visibility, the other picks which container view to use.
 */
package app.ui.action;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.R;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.widget.NestedScrollView;

public final class DialogController {
    public final Context context;
    public final AppCompatDialog dialog;
    public final Window window;
    public CharSequence title;
    public CharSequence message;
    public ListView listView;
    public View customView;
    public final int layoutRes;
    public final int listLayoutRes;
    public final int listItemLayoutRes;
    public final int singleChoiceLayoutRes;
    public int checkedItem = 0;
    public int selectedIndex = -1;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public CharSequence positiveText;
    /**
     * Null when the positive button was set without a listener; a click then sends no button
     * message, but the dialog is still dismissed.
     */
    public Message positiveMessage;
    public Drawable positiveIcon;
    public Button negativeButton;
    public CharSequence negativeText;
    public Message negativeMessage;

    public Drawable negativeIcon;
    public Button neutralButton;
    public CharSequence neutralText;
    public Message neutralMessage;
    public Drawable neutralIcon;

    public Drawable icon;
    /**
     * Built from the dialog, so it is a type 0 UpdateHandler on the constructing thread's looper
     * that handles both button messages and the dismiss request (what 1).
     */
    public final UpdateHandler handler;
    /**
     * Type 0 sends clicks back to this controller; it only stores the reference, so creating it
     * before the other fields are set is harmless.
     */
    public final ViewClickListener buttonHandler;
    public NestedScrollView scrollView;
    public final boolean showTitle;
    public final int buttonIconDimen;
    public ListAdapter listAdapter;


    public DialogController(Context context, AppCompatDialog dialog, Window window) {
        this.buttonHandler = new ViewClickListener(0, this);
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.handler = new UpdateHandler(dialog);
        // No default style resource is given, so any attribute the theme style does not set falls
        // back to the defaults below: 0 for resource ids and sizes, true for showTitle.
        TypedArray attrs = context.obtainStyledAttributes(null, R.styleable.AlertDialog, R.attr.alertDialogStyle, 0);
        this.layoutRes = attrs.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        // Read and discarded; the side button-panel layout id is not kept.
        attrs.getResourceId(R.styleable.AlertDialog_buttonPanelSideLayout, 0);
        this.listLayoutRes = attrs.getResourceId(R.styleable.AlertDialog_listLayout, 0);
        // Read and discarded; the multi-choice item layout id is not kept.
        attrs.getResourceId(R.styleable.AlertDialog_multiChoiceItemLayout, 0);
        this.singleChoiceLayoutRes = attrs.getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        this.listItemLayoutRes = attrs.getResourceId(R.styleable.AlertDialog_listItemLayout, 0);
        this.showTitle = attrs.getBoolean(R.styleable.AlertDialog_showTitle, true);
        this.buttonIconDimen = attrs.getDimensionPixelSize(R.styleable.AlertDialog_buttonIconDimen, 0);
        // Must follow the last attribute read; the TypedArray cannot be used after recycle.
        attrs.recycle();
        // Requests Window.FEATURE_NO_TITLE through the AppCompat delegate; window features must be
        // requested before the dialog's content is set.
        dialog.getDelegate().requestWindowFeature(1);
    }

    /**
     * Shows an indicator (VISIBLE, 0) only while the view can still scroll that way, otherwise
     * hides it with INVISIBLE (4), which keeps its space in the layout; a null indicator is
     * skipped. Example: at the top of a long list, canScrollVertically(-1) is false, so the top
     * gets 4 and the bottom gets 0.
     */
    public static void updateScrollIndicators(View scrollView, View topScrollIndicator, View bottomScrollIndicator) {
        int i = 4;
        if (topScrollIndicator != null) {
            int visibility;
            if (scrollView.canScrollVertically(-1)) {
                visibility = 0;
            } else {
                visibility = 4;
            }

            topScrollIndicator.setVisibility(visibility);
        }

        if (bottomScrollIndicator != null) {
            if (scrollView.canScrollVertically(1)) {
                i = 0;
            }

            bottomScrollIndicator.setVisibility(i);
        }

    }

    /**
     * Prefers optionalParent, inflating it if it is still a ViewStub, and removes defaultParent
     * from its parent so only one container stays in the layout. With no optionalParent,
     * defaultParent is used, inflated if a stub. Both null yields null; a view that is neither a
     * stub nor a ViewGroup fails the cast with ClassCastException.
     */
    public static ViewGroup resolveContainer(View optionalParent, View defaultParent) {
        if (optionalParent == null) {
            return (ViewGroup)(defaultParent instanceof ViewStub ? ((ViewStub)defaultParent).inflate() : defaultParent);
        } else {
            if (defaultParent != null) {
                ViewParent parent = defaultParent.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup)parent).removeView(defaultParent);
                }
            }

            return (ViewGroup)(optionalParent instanceof ViewStub ? ((ViewStub)optionalParent).inflate() : optionalParent);
        }
    }

    /**
     * whichButton uses the DialogInterface ids: -1 positive, -2 negative, -3 neutral; any other
     * value throws. The message carries whichButton as what and the listener as obj, which
     * UpdateHandler type 0 unpacks to call onClick. Setting a button clears any icon stored for
     * it.
     */
    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener) {
        Message msg = null;
        if (listener != null) {
            msg = this.handler.obtainMessage(whichButton, listener);
        }

        switch(whichButton) {
            case -3:
                this.neutralText = text;
                this.neutralMessage = msg;
                this.neutralIcon = null;
                break;
            case -2:
                this.negativeText = text;
                this.negativeMessage = msg;
                this.negativeIcon = null;
                break;
            case -1:
                this.positiveText = text;
                this.positiveMessage = msg;
                this.positiveIcon = null;
                break;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }

    }
}
