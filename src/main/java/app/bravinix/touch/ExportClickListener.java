/*
 * Turns the export dialog's current choices into a running background export. onClick reads the
 * name, quality and format from ExportDialog and picks either the selected range or all active
 * project streams. It then fills an ExportContext with a copied filter, the encoder, buffers, an
 * optional resampler and the output sink. A determinate HUD is fed through a main-looper Handler
 * so progress from the worker reaches the UI thread. Only when the sink's first writer prepares
 * does it start the encoder worker, seek to 0 and launch AudioExportTask; the dialog is dismissed
 * either way.
 */
package app.bravinix.touch;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import backend.AudioSink;

import app.audio.AudioExportTask;
import app.audio.ExportContext;

import audio.SampleWriter;

import com.midatia.core.RMFFResample;
import com.midatia.core.RMFilter;
import com.midatia.core.RMPrjStream;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import format.AudioFormatMapper;

import prefs.PresetSelectListener;

import encoder.EncoderParams;

import media.transport.MediaEncoder;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * The "Export" click inside ExportDialog. It reads the dialog's chosen name,
 * quality and format and starts encoding the project in the background.
 */
public final class ExportClickListener implements View.OnClickListener {
    public final BraviNixActivity activity;
    public final ExportDialog dialog;
    public final long duration;
    /**
     * Decides whether getSelRangeAudioStreams or getActAudioStreams supplies the streams to
     * encode.
     */
    public final boolean selectedOnly;

    public ExportClickListener(BraviNixActivity activity, ExportDialog dialog,
                               long duration, boolean selectedOnly) {
        this.activity = activity;
        this.dialog = dialog;
        this.duration = duration;
        this.selectedOnly = selectedOnly;
    }

    @Override
    public final void onClick(View v) {
        ExportDialog dlg = this.dialog;
        String name = null;
        if (dlg.nameInput != null) {
            // The trimmed text is used; an empty or whitespace-only field falls back to the hint
            // text, and with no field at all the name stays null.
            name = dlg.nameInput.getText().toString().trim();
            if (name.length() <= 0) {
                name = dlg.nameInput.getHint().toString();
            }
        }
        int quality = dlg.quality;
        int format = dlg.format;
        String storageDir = EZAlbeTiaAPP.instance.storageHelper.getRecordDir();
        // export to stroge
        String fileName = UUID.randomUUID().toString() + "." + AudioFormatMapper.formatName(format);
        String savePath = storageDir + "/" + fileName;
        BraviNixActivity activity = this.activity;
        RMPrjStream[] streamArry = selectedOnly
                ? activity.project.getSelRangeAudioStreams()
                : activity.project.getActAudioStreams();

        // show progress dialog
        String hint = activity.getString(R.string.exporting_audio);
        KProgressHUD hud = KProgressHUD.create(activity);
        hud.setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE);
        hud.setLabel(hint);
        hud.setMaxProgress(100);
        hud.setCancellable(false);
        hud.show();
        // Messages sent to this handler run on the main thread in ProgressHandlerCallback, which
        // sets the HUD progress and dismisses the HUD once progress reaches its max of 100.
        Handler handler =
                new Handler(Looper.getMainLooper(), new ProgressHandlerCallback(hud, 0));

        // export: a fresh filter with the activity's settings, rebuilt for this run
        RMFilter current = activity.filter;
        RMFilter filter = new RMFilter();
        filter.gain = current.gain;
        filter.pitch = current.pitch;
        filter.stretch = current.stretch;
        filter.reverbEnabled = current.reverbEnabled;
        filter.reverbInfo = current.reverbInfo;
        filter.chorusEnabled = current.chorusEnabled;
        filter.chorusInfo = current.chorusInfo;
        filter.lastReverb = current.lastReverb;
        filter.lastChorus = current.lastChorus;
        // The update calls run only after every field has been copied, so each one works from the
        // copied settings on this new filter.
        filter.updateGain();
        filter.updateStretch();
        filter.updatePitch();
        filter.updateReverb();
        filter.updateChorus();
        ExportContext exportContext = new ExportContext();
        exportContext.finished = false;
        exportContext.outputPath = savePath;
        MediaEncoder encoder = exportContext.encoder = new MediaEncoder(filter, streamArry);
        // Input buffer of 256*45*2*2 = 46080 bytes.
        exportContext.inputBuffer = ByteBuffer.allocate(256 * 45 * 2 * 2);
        ExportRequest exportInfo = new ExportRequest(activity, name, format, this.duration, hud, handler);

        EncoderParams encodeParams = ExportContext.buildEncoderParams(quality);
        AudioSink sink = null;
        // Dialog format ids map to sink types: 1 (aac) to 1, 2 (mp3) to 3, 3 (wav) to 2, 4 (flac)
        // to 4.
        if (format == 1) {
            sink = new AudioSink(savePath, encodeParams, 1, null);
        } else if (format == 2) {
            sink = new AudioSink(savePath, encodeParams, 3, null);
        } else if (format == 3) {
            sink = new AudioSink(savePath, encodeParams, 2, null);
        } else if (format == 4) {
            sink = new AudioSink(savePath, encodeParams, 4, null);
        }

        // The render runs at 44100 Hz; other output rates go through a resampler.
        int sampleRate = encodeParams.sampleRate;
        if (sampleRate == 44100) {
            exportContext.resampling = false;
        } else {
            exportContext.resampler = new RMFFResample(2, 44100, 1, sampleRate);
            // Each buffer gets four times the larger of the resampler's output size and 44100, but
            // no less than 8192 bytes; e.g. an output size of 1024 gives 44100*4 = 176400 bytes.
            int bufferSize = Math.max(8192, Math.max(exportContext.resampler.getOutBufferSize(), 44100) * 4);
            exportContext.pendingBuffer = ByteBuffer.allocate(bufferSize);
            exportContext.pendingBuffer.clear();
            exportContext.resampleBuffer = ByteBuffer.allocate(bufferSize);
            exportContext.resampleBuffer.clear();
            exportContext.outputBuffer = ByteBuffer.allocate(bufferSize);
            exportContext.outputBuffer.clear();
            // A zero native handle means the resampler was not created; resampling then stays
            // false and only an error is logged.
            if (exportContext.resampler.handle != 0L) {
                exportContext.resampling = true;
            } else {
                Log.e("Error", "Resample create failed");
            }
        }
        exportContext.sink = sink;

        // The HUD is already showing, so the failure path closes the sink and dismisses the HUD
        // rather than leaving it up with no export running.
        if (((SampleWriter) sink.first).prepare()) {
            encoder.listener = new PresetSelectListener(29, exportContext);
            if (encoder.worker == null) {
                encoder.worker = new Thread(encoder.handler);
                encoder.worker.start();
            }
            encoder.seek(0L);
            // The length to encode is the source length divided by the stretch factor, e.g. 441000
            // with a stretch of 2.0 gives 220500.
            long total = (long) (encoder.source.totalLength / encoder.filter.stretch);
            Thread exportThread = new Thread(new AudioExportTask(exportContext, exportInfo, total));
            exportThread.start();
        } else {
            sink.close();
            hud.dismiss();
        }
        dlg.dismiss();
    }
}
