/*
 * Holds the views that PresetAdapter looks up when it creates each row; binding fills them in.
 */
package app.audio.effects;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class PresetViewHolder extends RecyclerView.ViewHolder {
	public View backgroundView;
	public View foregroundView;
	public TextView titleView;

	public PresetViewHolder(View view) {
		super(view);
	}
}
