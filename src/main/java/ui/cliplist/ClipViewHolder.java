/*
 * Holds one clip row's title, detail and duration text views and its more button.
 */
package ui.cliplist;

import android.widget.ImageButton;
import android.widget.TextView;

public final class ClipViewHolder {
	public TextView titleView;
	public TextView detailView;
	public TextView durationView;
	public ImageButton moreButton;
}
