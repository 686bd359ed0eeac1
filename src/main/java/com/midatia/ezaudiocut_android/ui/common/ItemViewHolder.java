/*
 * Holds a container layout, title and detail text views and a context for one item view; it sets
 * none of them itself.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.Stoppable;

public final class ItemViewHolder extends Stoppable {
    public LinearLayout container;
    public TextView titleView;
    public TextView detailView;
    public Context context;
}
