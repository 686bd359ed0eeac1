/*
 * Converts between pitch ratios and semitone offsets and shows the current values in a dialog.
 * toSemitones and toRatio clamp to one octave either way, so the ratio stays within 0.5–2.0 and
 * the semitones within −12..12. After the content view is set, bindViews caches the views. The
 * caller stores ratio and semitones and then calls updateLabels, which formats both and reads
 * neither from the slider.
 */
package app.audio.effects;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageButton;
import android.widget.TextView;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.RMSeekBar;

import app.bravinix.touch.ControlCallback;

public final class PitchDialog extends Dialog {
	public RMSeekBar slider;
	public TextView detailView, titleView;
	public ImageButton decButton;
	public ImageButton plusButton;
	public ImageButton resetButton;
	public ControlCallback listener;
	public float ratio, semitones;

	/**
	 * Clamps to 0.5–2.0 first, so the result is 12·log2(ratio) within −12..12; for example, 1.5
	 * gives about 7.02.
	 */
	public static float toSemitones(float ratio) {
		ratio = Math.max(0.5f, ratio);
		ratio = Math.min(2.0f, ratio);
		return (float) (Math.log(ratio) / Math.log(2.0)) * 12.0f;
	}

	public static float toRatio(float semitones) {
		semitones = Math.max(-12.0f, semitones);
		semitones = Math.min(12.0f, semitones);

		// A near-zero offset returns exactly 1.0 rather than a value that pow rounding puts close
		// to 1; for example, 12 gives 2.0 and −12 gives 0.5.
		if (Math.abs(semitones) < 1e-6) {
			return 1.0f;
		}

		return (float) Math.pow(2.0, semitones / 12.0f);
	}

	public static String noteName(int semitones) {
		String[] sharpNames = {"C", "♯C", "D", "♯D", "E",
							   "F", "♯F", "G", "♯G",
							   "A", "♯A", "B", "C"};

		String[] flatNames = {"C", "B", "♭B", "A", "♭A",
							  "G", "♭G", "F", "E",
							  "♭E", "D", "♭D", "C"};

		// Java's remainder keeps the sign, so −3 selects flatNames[3] and 14 selects
		// sharpNames[2]; the index stays within −11..11.
		int idx = semitones % 12;

		return idx >= 0 ? sharpNames[idx] : flatNames[-idx];
	}

	public final void bindViews() {
		// Each lookup may yield null, so updateLabels and the slider setup check before use.
		titleView = (TextView) findViewById(R.id.title);
		detailView = (TextView) findViewById(R.id.detailID);
		slider = ((RMSeekBar) findViewById(R.id.slider));
		if (slider != null) {
			slider.setMin(50.0f);
			slider.setMax(200.0f);
		}

		resetButton = (ImageButton) findViewById(R.id.resetBtn);
		decButton = (ImageButton) findViewById(R.id.decBtn);
		plusButton = (ImageButton) findViewById(R.id.plusBtn);
	}

	public final void updateLabels() {
		if (detailView == null)
			return;

		String semitonesText;
		// Positive values get an explicit "+" because %.2f only prints a minus; 3.4 becomes
		// "+3.40(♯D)" and 0 becomes "0.00(C)".
		if (semitones > 0.0f) {
			semitonesText = String.format("+%.2f(%s)", semitones,
				noteName(Math.round(semitones)));
		} else {
			semitonesText = String.format("%.2f(%s)", semitones,
				noteName(Math.round(semitones)));
		}

		detailView.setText(semitonesText);

		if (titleView != null) {
			String ratioText = String.format("%s:x%.02f",
				getContext().getResources().getString(R.string.Pitch), ratio);
			titleView.setText(ratioText);
		}
	}

	public PitchDialog(Context context, int theme) {

		super(context, theme);
	}
}
