/*
 * Each of the three audio kinds writes the same bytes by its own path. Kind 20 picks a writer by
 * mode, then forwards prepare, write and close to it. Kinds 21 and 22 drive a native FLAC or WAV
 * writer through the handle that their constructor opened. The other callbacks (gain, chorus, clip
 * creation, instance construction, insets) never read kind: they cast first and second directly,
 * so each relies on the sink having been built with matching contents.
 */
package backend;

import app.ui.action.TaskRunner;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.v4.media.g_2;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import app.audio.effects.FilterChorusFragment;
import app.bravinix.touch.GainDialog;

import audio.CodecWriter;
import audio.SampleWriter;

import com.google.android.material.internal.ViewUtils;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.king.view.arcseekbar.ArcSeekBar;
import com.midatia.core.RMChorusFilterInfo;
import com.midatia.core.RMFLAC;
import com.midatia.core.RMFilter;
import com.midatia.core.RMWavFileWriter;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.cliplist.ClipListFragment;
import com.midatia.ezaudiocut_android.ui.filter.ArcDetailSeekBar;

import dialog.EditSession;

import encoder.EncoderParams;

import app.audio.effects.OnGainChangeListener;

import app.ui.callback.ClipItemCallback;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import app.ui.Mp3Writer;

// One class serving several unrelated roles; kind selects the role and what first and second hold.
public final class AudioSink
    implements ObjectConstructor,
        SampleWriter,
        OnGainChangeListener,
        ClipItemCallback,
        ArcSeekBar.OnChangeListener,
        OnApplyWindowInsetsListener {

    /**
     * Fixed for the object's life; switch statements in toString, close, write and prepare read
     * it.
     */
    public final int kind;
    /**
     * Public and reassignable, so holders may swap contents after construction; a cast in any
     * method throws ClassCastException when the contents do not suit the call.
     */
    public Object first;
    public Object second;

    /**
     * Kind 3 gets an empty HashMap in second and leaves first null. Kind 9 gets two empty Rects.
     * Every other kind gets an empty string in first and an empty ArrayList in second.
     */
    public AudioSink(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                this.second = new HashMap<Object, Object>();
                break;
            case 9:
                this.first = new Rect();
                this.second = new Rect();
                break;
            default:
                this.first = "";
                this.second = new ArrayList<Object>();
                break;
        }
    }

    /**
     * second starts null.
     */
    public AudioSink(int kind, Object primary) {
        this.kind = kind;
        this.second = null;
        this.first = primary;
    }

    /**
     * Always kind 6, with the dialog in first and the runnable in second.
     */
    public AudioSink(g_2 dispatchRunnable, AlertDialog dialog) {
        this.kind = 6;
        this.second = dispatchRunnable;
        this.first = dialog;
    }

    /**
     * Fills the same fields as the next constructor; only the position of the int argument tells
     * the two signatures apart.
     */
    public AudioSink(Object primary, int kind, Object secondary) {
        this.kind = kind;
        this.first = primary;
        this.second = secondary;
    }

    public AudioSink(Object secondary, Object primary, int kind) {
        this.kind = kind;
        this.second = secondary;
        this.first = primary;
    }

    // kind 22 writes WAV, any other kind FLAC
    public AudioSink(String primary, EncoderParams source, int kind) {
        this.kind = kind;
        if (kind != 22) {
            // Only the FLAC path uses the channel count; the WAV writer is opened with the sample
            // rate alone.
            int sampleRate = source.sampleRate;
            int channels = source.channels;
            RMFLAC encoder = new RMFLAC();
            // The returned handle stays on the encoder object; prepare, write and close all test
            // it against zero.
            encoder.handle = encoder.open(primary, sampleRate, channels);
            this.first = encoder;
            this.second = source;
        } else {
            int sampleRate = source.sampleRate;
            RMWavFileWriter writer = new RMWavFileWriter();
            writer.handle = writer.open(primary, sampleRate);
            this.first = writer;
            this.second = source;
        }
    }

    /**
     * Kind 7: second holds the object whose simple class name heads toString, and first starts as
     * the empty list that addParam fills.
     */
    public AudioSink(Object primary) {
        this.kind = 7;
        // Fails here rather than later in toString, which calls getClass on second.
        Objects.requireNonNull(primary);
        this.second = primary;
        this.first = new ArrayList<Object>();
    }

    /**
     * Kind 20: second keeps the path, and first gets the writer chosen by mode. Mode 1 gives a
     * codec writer and mode 3 an MP3 writer with 8192-byte buffers. Mode 2 gives a nested WAV sink
     * (kind 22) and mode 4 a nested FLAC sink (kind 21). Any other mode leaves first null, so
     * prepare, write and close then throw NullPointerException.
     */
    public AudioSink(String primary, EncoderParams source, int mode, Object description) {
        this.kind = 20;
        this.second = primary;
        if (mode == 1) {
            this.first = new CodecWriter(primary, source);
        } else if (mode == 3) {
            Mp3Writer writer = new Mp3Writer();
            writer.buffer = ByteBuffer.allocate(8192);
            writer.bytes = new byte[8192];
            writer.path = primary;
            writer.params = source;
            this.first = writer;
        } else if (mode == 2) {
            // The nested sink opens its file at once, so this sink's prepare reports the nested
            // handle's state.
            this.first = new AudioSink(primary, source, 22);
        } else if (mode == 4) {
            this.first = new AudioSink(primary, source, 21);
        }
    }

    public AudioSink(BraviNixActivity activity) {
        this.kind = 23;
        this.second = activity;
        // The task runner gets this sink itself, together with the tag 26.
        this.first = new TaskRunner(26, this);
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 7: {
                // Say second is a Foo and first holds "a=1" and "b=2": the result is Foo{a=1,
                // b=2}. An empty list gives Foo{}.
                StringBuilder sb = new StringBuilder(100);
                sb.append(this.second.getClass().getSimpleName());
                sb.append('{');
                int len = ((List<?>) this.first).size();
                for (int i = 0; i < len; i++) {
                    sb.append(((List<String>) this.first).get(i));
                    // The separator goes only between entries, never after the last one.
                    if (i < len - 1) {
                        sb.append(", ");
                    }
                }
                sb.append('}');
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

    @Override
    public final void close() {
        // Kind 21 and the default branch (kind 22) close the native handle and zero it, so a
        // second close does nothing.
        switch (this.kind) {
            case 20:
                ((SampleWriter) this.first).close();
                return;
            case 21: {
                RMFLAC encoder = (RMFLAC) this.first;
                long handle = encoder.handle;
                if (handle != 0L) {
                    encoder.close(handle);
                    encoder.handle = 0L;
                }
                return;
            }
            default: {
                RMWavFileWriter writer = (RMWavFileWriter) this.first;
                long handle = writer.handle;
                if (handle != 0L) {
                    writer.close(handle);
                    writer.handle = 0L;
                }
                return;
            }
        }
    }

    /**
     * Returns true for every kind.
     */
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void perform() {
        // Builds a new clip name from the localized clip label plus a yy-MM-dd-HH-mm timestamp. It
        // registers the model with the edit session, then opens the editing activity for result
        // with request code 1. The path in first is added as an extra when it is not null.
        ClipListFragment fragment = (ClipListFragment) this.second;
        final String fileName = (String) this.first;
        RMClipListModel model = new RMClipListModel();
        final String clipName = fragment.getString(R.string.clip);
        final Date date = new Date(System.currentTimeMillis());
        String timestamp = new SimpleDateFormat("yy-MM-dd-HH-mm").format(date);
        String candidate = clipName + timestamp;
        int counter = 1;
        // append a counter until the name matches no existing clip
        while (true) {
            List clipList = fragment.clipList;
            // With no list there is nothing to compare, so the bare label-plus-timestamp name is
            // kept.
            if (clipList == null) break;
            boolean conflict = false;
            for (int i = 0, n = clipList.size(); i < n; i++) {
                RMClipListModel existing = (RMClipListModel) fragment.clipList.get(i);
                if (
                        existing
                                .getFileName()
                                .compareTo(candidate) == 0) {
                    // The counter is appended to label plus timestamp, not to the previous
                    // candidate, so names never grow. A clash gives suffix 1, a clash on that
                    // gives 2, and each retry rescans the whole list from the start.
                    StringBuilder buf = new StringBuilder().append(clipName).append(timestamp);
                    Object[] args = {Integer.valueOf(counter)};
                    buf.append(String.format("%d", args));
                    candidate = buf.toString();
                    conflict = true;
                    break;
                }
            }
            if (!conflict) {
                break;
            }
            counter = counter + 1;
        }
        model.setFileName(candidate);
        EditSession.getInstance().add(model);
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), BraviNixActivity.class);
        intent.putExtra("model", model);
        // Without a path the activity receives only the model.
        if (fileName != null) {
            intent.putExtra("filePath", fileName);
        }
        fragment.startActivityForResult(intent, 1, null);
    }

    @Override
    public final void write(byte[] data, int offset, int length) {
        // The native writers skip the call when their handle is zero, so bytes written before a
        // successful open or after close are dropped without error.
        switch (this.kind) {
            case 20:
                ((SampleWriter) this.first).write(data, offset, length);
                return;
            case 21: {
                RMFLAC encoder = (RMFLAC) this.first;
                long handle = encoder.handle;
                if (handle != 0L) {
                    encoder.write(handle, data, offset, length);
                }
                return;
            }
            default: {
                RMWavFileWriter writer = (RMWavFileWriter) this.first;
                long handle = writer.handle;
                if (handle != 0L) {
                    writer.write(handle, data, offset, length);
                }
                return;
            }
        }
    }

    /**
     * Kind 20 hands over to the writer it wraps; kinds 21 and 22 opened their native file in the
     * constructor, so they are ready when that gave a handle.
     */
    @Override
    public final boolean prepare() {
        switch (this.kind) {
            case 20:
                return ((SampleWriter) this.first).prepare();
            case 21:
                return ((RMFLAC) this.first).handle != 0L;
            default:
                return ((RMWavFileWriter) this.first).handle != 0L;
        }
    }

    /**
     * Kind 27: the mic dialog's gain slider moved (second is the GainDialog, first the title
     * prefix). The position maps back to dB the way GainDialog maps dB to it: 0 dB sits at 2/3,
     * cuts scale below it and boosts fill the rest. The gain is saved and shown in the title.
     */
    @Override
    public final void onGainChanged(float progress) {
        GainDialog dialog = (GainDialog) this.second;
        float gain;
        // Worked values: progress 1/3 gives 20·log10(0.5) ≈ -6.02 dB, and progress 1 gives
        // 20·log10(1 + 2.5) ≈ 10.88 dB. Progress 0 gives log10(0), which is negative infinity.
        if (progress <= 0.6666666f) {
            gain = (float) (20 * Math.log10(progress / 0.6666666));
        } else {
            gain = (float) (20 * Math.log10(1 + (progress - 0.6666666) * 5 / 0.6666666));
        }
        ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).edit()
                .putFloat("micphoneGainDB", gain).apply();
        // A recording in progress takes the new gain at once.
        dialog.getContext().sendBroadcast(new Intent("MIC_GAIN_VALUE_CHANGE"));
        // The title is the prefix string in first followed by the gain text from
        // GainDialog.formatGain.
        dialog.gainSlider.title.setText((String) this.first + GainDialog.formatGain(gain));
    }

    /**
     * Kind 29: a chorus dial moved (first is the dial, tagged 0..5, second the chorus page). As
     * with the reverb sliders, a user edit starts from the current values in the user-setting
     * entry, which becomes the selection, and the filter is updated at once.
     */
    @Override
    public final void onProgressChanged(int progress, boolean fromUser) {
        // Changes not made by the user return here, so setting a dial from code never writes back
        // into the filter.
        if (!fromUser) {
            return;
        }
        FilterChorusFragment fragment = (FilterChorusFragment) this.second;
        // The tag is unboxed, so a dial without an Integer tag throws here.
        int index = (Integer) ((ArcDetailSeekBar) this.first).getTag();
        RMFilter filter = EZAlbeTiaAPP.instance.workQueue.getFilter();
        RMChorusFilterInfo info = filter.lastChorus;
        // Entries 0 and 1 keep lastChorus as it is. From entry 2 or above, the current chorus
        // values are first copied into lastChorus and entry 1 is selected.
        if (fragment.presetView.getSelectIndex() >= 2) {
            info.copyValueFrom(filter.chorusInfo);
            fragment.presetView.setSelectIndex(1);
        }
        fragment.presetView.recyclerView.scrollToPosition(0);
        // Each parameter passes its own constant to toValue along with the dial position. A tag
        // outside 0..5 changes no field, yet info is still installed and the chorus updated.
        switch (index) {
            case 0:
                info.drywet = FilterChorusFragment.toValue(2, progress);
                break;
            case 1:
                info.feedback = FilterChorusFragment.toValue(1.96f, progress);
                break;
            case 2:
                info.depth = FilterChorusFragment.toValue(20, progress);
                break;
            case 3:
                info.minmod = FilterChorusFragment.toValue(20, progress);
                break;
            case 4:
                info.rate = FilterChorusFragment.toValue(16, progress);
                break;
            case 5:
                info.sphase = FilterChorusFragment.toValue(360, progress);
                break;
            default:
                break;
        }
        // After this, chorusInfo and lastChorus are the same object, so later dial moves keep
        // editing that one instance.
        filter.chorusInfo = info;
        filter.updateChorus();
    }

    @Override
    public final Object construct() {
        // Creates an instance of the Class held in first through Gson's UnsafeAllocator, calling
        // no constructor. Any failure is rethrown as an unchecked RuntimeException naming the
        // class.
        Class<?> clazz = (Class<?>) this.first;
        try {
            return UnsafeAllocator.INSTANCE.newInstance(clazz);
        } catch (Exception exc) {
            throw new RuntimeException(
                    "Unable to create instance of "
                            + clazz
                            + ". Registering an InstanceCreator"
                            + " or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                    exc);
        }
    }

    /**
     * Appends key=value to the list in first. String.valueOf turns a null value into "null", so
     * addParam(3, "size") adds "size=3". These entries make up the kind 7 toString output.
     */
    public final void addParam(Object value, String paramKey) {
        String entry = paramKey + "=" + String.valueOf(value);
        ((List<String>) this.first).add(entry);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Gives the listener a fresh copy of the padding saved in second, so whatever it changes,
        // every later inset pass starts again from the saved values.
        ViewUtils.OnApplyWindowInsetsListener listener = (ViewUtils.OnApplyWindowInsetsListener) this.first;
        ViewUtils.RelativePadding initial = (ViewUtils.RelativePadding) this.second;
        ViewUtils.RelativePadding padding = new ViewUtils.RelativePadding(0, 0, 0, 0);
        padding.start = initial.start;
        padding.top = initial.top;
        padding.end = initial.end;
        padding.bottom = initial.bottom;
        return listener.onApplyWindowInsets(view, insets, padding);
    }
}
