/*
 * Dispatches process-menu clicks on the item id. Edit items go to ToolClickListener with a kind.
 * Value items build a PitchDialog wired to a FilterValueCallback. Noise reduction is confirmed in
 * an AlertDialog before reduceNoise runs EditTask on a new thread, with EditCallback holding the
 * output path and a progress HUD.
 */
package editor;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import app.audio.ConcatStreamReader;
import app.audio.EditCallback;
import app.audio.EditSession;
import app.audio.EditTask;
import app.audio.GeneratedKeyHolder;
import app.audio.effects.PitchDialog;
import app.audio.effects.SeekBarDialogListener;
import app.audio.effects.StepButtonClickListener;
import app.bravinix.touch.ProgressHandlerCallback;

import backend.AudioSink;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.midatia.core.RMEny;
import com.midatia.core.RMRNNNR;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.filter.FilterActivity;

import encoder.EncoderParams;

import java.nio.ByteBuffer;

/**
 * The editor's process menu (clip_edit_tool_menu, shown by the process button): the edit items do
 * what their toolbar buttons do, the filter item opens the filter screen, pitch, tempo and gain
 * open the pitch dialog on the editor's filter, and noise reduction asks first, then runs EditTask
 * on the active clip.
 */
public final class ProcessMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final BraviNixActivity activity;

    public ProcessMenuListener(BraviNixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        BraviNixActivity act = activity;
        int id = item.getItemId();
        // Maps edit items to ToolClickListener kinds: insert 0, cut 4, undo 2, redo 1. The value
        // -1 sends every other id on to the branches below.
        int tool = id == R.id.insert_item ? 0 : id == R.id.cut_item ? 4 : id == R.id.undo_item ? 2 : id == R.id.redo_item ? 1 : -1;
        if (tool >= 0) {
            new ToolClickListener(act, tool).onClick(null);
        } else if (id == R.id.filter_item) {
            act.startActivity(new Intent(act, FilterActivity.class));
        } else if (id == R.id.pitch_item || id == R.id.timestrech_item || id == R.id.gain_item) {
            // The kind matches FilterValueCallback: 0 pitch, 1 tempo, 2 gain.
            showValueDialog(id == R.id.pitch_item ? 0 : id == R.id.timestrech_item ? 1 : 2);
        } else if (id == R.id.nr_item) {
            // Only the continue button starts the work, while cancel just closes the dialog.
            new AlertDialog.Builder(act).setTitle(R.string.menu_nr).setMessage(R.string.nr_notice)
                    .setPositiveButton(R.string.continue_nr, (d, which) -> reduceNoise())
                    .setNegativeButton(R.string.cancel, null).show();
        }
        // Every click counts as handled, including ids that no branch matches.
        return true;
    }

    /** The pitch dialog set to the filter's pitch (kind 0), stretch (1) or gain (2). */
    public final void showValueDialog(int kind) {
        BraviNixActivity act = activity;
        PitchDialog dialog = new PitchDialog(act, R.style.FilterGainDialog);
        dialog.addContentView(LayoutInflater.from(act).inflate(R.layout.dialog_filter_pitch, null),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.bindViews();
        FilterValueCallback callback = new FilterValueCallback(act, dialog, kind);
        // The dialog starts from the filter's current value, and its semitones are derived from
        // that ratio.
        dialog.ratio = callback.value();
        dialog.semitones = PitchDialog.toSemitones(dialog.ratio);
        // The slider shows the ratio in hundredths, truncated, so a ratio of 1.257 gives 125.
        dialog.slider.setProgress((int) (dialog.ratio * 100));
        dialog.slider.setOnRMSeekBarChangeListener(new SeekBarDialogListener(null, dialog));
        dialog.decButton.setOnClickListener(new StepButtonClickListener(dialog, 0));
        dialog.plusButton.setOnClickListener(new StepButtonClickListener(dialog, 1));
        dialog.resetButton.setOnClickListener(new StepButtonClickListener(dialog, 2));
        // Later changes reach the filter through the callback's onChanged, which sets the value
        // and calls its update method.
        dialog.listener = callback;
        dialog.updateLabels();
        // Runs after updateLabels because, for tempo and gain, it overwrites the title with name
        // and ratio and clears the detail text.
        callback.relabel();
        dialog.show();
    }

    /**
     * Noise reduction of the active clip: its stream, each channel through RMRNNNR, is written to a
     * new WAV file (with its .wfm) in the clip's folder, which then replaces the clip (undoable).
     */
    public final void reduceNoise() {
        BraviNixActivity act = activity;
        // The millisecond time in the name keeps each run's file apart in the clip's project
        // folder.
        String path = EZAlbeTiaAPP.instance.workQueue.getRecordDir() + "/nr_" + System.currentTimeMillis() + ".wav";
        EncoderParams params = new EncoderParams();
        params.sampleRate = 44100;
        params.channels = 2;
        EditSession session = new EditSession();
        session.output = new AudioSink(path, params, 22);
        session.encoder = new RMEny(path + ".wfm", 2);
        session.encoder.applySampleRate();
        session.leftProcessor = new RMRNNNR();
        session.rightProcessor = new RMRNNNR();
        // Reads the active clip's streams one after another. Its listener wraps the session
        // holding the sink, the waveform writer and the two processors.
        ConcatStreamReader reader = new ConcatStreamReader(act.project.getActAudioStreams());
        reader.listener = new GeneratedKeyHolder(session);
        EditCallback callback = new EditCallback();
        callback.activity = act;
        callback.path = path;
        // The HUD is determinate from 0 to 100 and not cancellable, so the user cannot dismiss it
        // while the work runs.
        callback.progress = KProgressHUD.create(act).setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE)
                .setLabel(act.getString(R.string.processing_nr)).setMaxProgress(100).setCancellable(false).show();
        // Messages sent to this handler are handled on the UI thread, where its callback holds the
        // HUD.
        callback.handler = new Handler(Looper.getMainLooper(), new ProgressHandlerCallback(callback.progress, 1));
        // Math.max passes a total length of at least 1 even when the clip's streams are empty.
        new Thread(new EditTask(session, ByteBuffer.allocate(8192), reader, ByteBuffer.allocate(40960),
                ByteBuffer.allocate(40960), Math.max(1, reader.totalLength), callback)).start();
    }
}
