/*
 * Copies the first audio track of the video at videoUri, with its compressed samples unchanged,
 * into a new MPEG-4 file under the record dir with a random UUID name. Progress goes out as whole
 * percents of the track duration, and a message is sent only when the percent changes. A video
 * with no audio track, or any exception thrown while copying, leads to message 3 and the deletion
 * of the output path. Otherwise message 2 carries the path on to VideoImportCallback.
 */
package editor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Copies the sound track of a picked video into an .m4a file in the record dir, reporting to
 * handler: 1 progress (arg1 percent, obj the HUD), 2 done (obj {path, display name, HUD}),
 * 3 failed (obj the HUD).
 */
public final class VideoImportTask implements Runnable {
    public final BraviNixActivity activity;
    public final Uri videoUri;
    public final KProgressHUD hud;
    public final Handler handler;

    public VideoImportTask(BraviNixActivity activity, Uri videoUri, KProgressHUD hud, Handler handler) {
        this.activity = activity;
        this.videoUri = videoUri;
        this.hud = hud;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // A fresh UUID gives each import its own file, so earlier extractions are never
        // overwritten.
        String outPath = EZAlbeTiaAPP.instance.workQueue.getRecordDir() + "/" + UUID.randomUUID().toString() + ".m4a";
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        boolean done = false;
        try (ParcelFileDescriptor fd = activity.getContentResolver().openFileDescriptor(videoUri, "r")) {
            extractor.setDataSource(fd.getFileDescriptor());
            int audioTrack = -1;
            MediaFormat format = null;
            // The first track whose MIME type starts with "audio/" is used; any later audio tracks
            // are ignored.
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    audioTrack = i;
                    format = f;
                    break;
                }
            }
            if (audioTrack >= 0) {
                // A missing duration gives 0, which turns off the progress messages below but not
                // the copy itself.
                long duration = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0L;
                extractor.selectTrack(audioTrack);
                // The muxer, and so the output file, is created only once an audio track has been
                // found.
                muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                // The source format is passed on as it is, so samples are written without decoding
                // or re-encoding.
                int outTrack = muxer.addTrack(format);
                muxer.start();
                ByteBuffer buffer = ByteBuffer.allocate(256 * 1024);
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                int lastPercent = -1;
                while (true) {
                    // A negative size means the extractor has no more samples.
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        break;
                    }
                    info.offset = 0;
                    info.size = size;
                    info.presentationTimeUs = extractor.getSampleTime();
                    // Only the sync flag carries over, as the key-frame flag; every other sample
                    // flag is dropped.
                    info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    muxer.writeSampleData(outTrack, buffer, info);
                    if (duration > 0L) {
                        // The multiplication comes before the division to keep precision: a sample
                        // at 2,500,000 µs in a 10,000,000 µs track gives 250,000,000 / 10,000,000
                        // = 25.
                        int percent = (int) (info.presentationTimeUs * 100L / duration);
                        // Many samples fall within one percent, so only a change of percent sends
                        // a message.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            handler.sendMessage(Message.obtain(handler, 1, percent, 0, hud));
                        }
                    }
                    if (!extractor.advance()) {
                        break;
                    }
                }
                muxer.stop();
                // done becomes true only after stop() has returned without throwing, so a file
                // that was never finished counts as a failure.
                done = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
            // A failing release is swallowed so that the result message below is still sent.
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
        }
        // Besides done, the file must actually exist before it is reported as extracted.
        if (done && new File(outPath).exists()) {
            // The display name is the last path segment of the URI, or the output path when the
            // URI has none.
            String name = videoUri.getLastPathSegment();
            handler.sendMessage(Message.obtain(handler, 2, new Object[]{outPath, name != null ? name : outPath, hud}));
        } else {
            // Removes any partial output; if the muxer never created the file, delete() just
            // returns false.
            new File(outPath).delete();
            handler.sendMessage(Message.obtain(handler, 3, hud));
        }
    }
}
