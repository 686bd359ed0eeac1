package app.bravinix.touch;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import backend.AudioSink;

import app.audio.AudioExportTask;
import app.audio.ExportContext;

import codec.AudioEncoder;

import com.midatia.core.RMFFResample;
import com.midatia.core.RMFilter;
import com.midatia.core.RMPrjStream;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.kaopiz.kprogresshud.f_2;
import com.umeng.analytics.pro.A_2;

import core.PresetSelectListener;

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
            name = dlg.nameInput.getText().toString().trim();
            if (name.length() <= 0) {
                name = dlg.nameInput.getHint().toString();
            }
        }
        int quality = dlg.quality;
        int format = dlg.format;
        String storageDir = EZAlbeTiaAPP.instance.storageHelper.getExportDir();
        // export to stroge
        String fileName = UUID.randomUUID().toString() + "." + A_2.b(format);
        String savePath = storageDir + "/" + fileName;
        BraviNixActivity activity = this.activity;
        RMPrjStream[] streamArry = selectedOnly
                ? activity.project.getSelectedStreams()
                : activity.project.getAllStreams();

        // show progress dialog
        String hint = activity.getString(R.string.exporting_audio);
        f_2 hud = f_2.a(activity);
        hud.h(2);
        hud.g(hint);
        hud.f = 100;
        hud.d();
        hud.i();
        Handler handler =
                new Handler(Looper.getMainLooper(), new ProgressHandlerCallback(hud, 0));

        // export: a fresh filter with the activity's settings, rebuilt for this run
        RMFilter current = activity.filter;
        RMFilter filter = new RMFilter();
        filter.volume = current.volume;
        filter.pitch = current.pitch;
        filter.speed = current.speed;
        filter.fadeIn = current.fadeIn;
        filter.bass = current.bass;
        filter.fadeOut = current.fadeOut;
        filter.mid = current.mid;
        filter.treble = current.treble;
        filter.reverb = current.reverb;
        filter.buildVolumeFilter();
        filter.buildTempoFilter();
        filter.buildFadeFilter();
        filter.buildEqFilter();
        filter.buildReverbFilter();
        ExportContext exportContext = new ExportContext();
        exportContext.finished = false;
        exportContext.outputPath = savePath;
        MediaEncoder encoder = exportContext.encoder = new MediaEncoder(filter, streamArry);
        exportContext.inputBuffer = ByteBuffer.allocateDirect(256 * 45 * 2 * 2);
        ExportRequest exportInfo = new ExportRequest(activity, name, format, this.duration, hud, handler);

        EncoderParams encodeParams = ExportContext.buildEncoderParams(quality);
        AudioSink sink = null;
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
            int bufferSize = Math.max(8192, Math.max(exportContext.resampler.getMaxOutputSize(), 44100) * 4);
            exportContext.resampleInput = ByteBuffer.allocate(bufferSize);
            exportContext.resampleInput.clear();
            exportContext.resampleOutput = ByteBuffer.allocate(bufferSize);
            exportContext.resampleOutput.clear();
            exportContext.resampleScratch = ByteBuffer.allocate(bufferSize);
            exportContext.resampleScratch.clear();
            if (exportContext.resampler.nativeHandle != 0L) {
                exportContext.resampling = true;
            } else {
                Log.e("Error", "Resample create failed");
            }
        }
        exportContext.sink = sink;

        if (((AudioEncoder) sink.target).prepare()) {
            encoder.blockListener = new PresetSelectListener(29, exportContext);
            if (encoder.renderThread == null) {
                encoder.renderThread = new Thread(encoder.renderRunnable);
                encoder.renderThread.start();
            }
            encoder.seekTo(0L);
            long total = (long) (encoder.mixer.frameCount / encoder.filter.speed);
            Thread exportThread = new Thread(new AudioExportTask(exportContext, exportInfo, total));
            exportThread.start();
        }
        dlg.dismiss();
    }
}
