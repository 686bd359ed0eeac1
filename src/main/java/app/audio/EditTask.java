/*
 * As a Runnable, this drives an export loop. Each pass reads a block of interleaved stereo frames
 * (2 bytes per channel) from ConcatStreamReader and splits them into leftBuffer and rightBuffer.
 * It runs session.leftProcessor and session.rightProcessor over each channel in place, then
 * re-interleaves the result into inBuffer and passes the same bytes to session.encoder and
 * session.output. Progress goes to callback.handler as a percent of totalFrames. After the loop
 * ends, the sinks are closed and the processors freed, and the activity is given the written file
 * through replaceActObjWithFile.
 */
package app.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.midatia.core.RMPrj;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

import java.nio.ByteBuffer;

public final class EditTask implements Runnable {

    public final EditSession session;
    /**
     * Must be array-backed and hold at least 8192 bytes, since read writes up to 2048 four-byte
     * frames into it and run reads it through array().
     */
    public final ByteBuffer inBuffer;
    public final ConcatStreamReader reader;
    /**
     * Both channel buffers must be array-backed, because Process reads and writes their backing
     * arrays directly.
     */
    public final ByteBuffer leftBuffer;
    public final ByteBuffer rightBuffer;
    /**
     * Denominator of the progress percent, in the same frame units that read returns.
     */
    public final long totalFrames;
    public final EditCallback callback;

    public EditTask(EditSession session,
                    ByteBuffer inBuffer,
                    ConcatStreamReader reader,
                    ByteBuffer leftBuffer,
                    ByteBuffer rightBuffer,
                    long totalFrames,
                    EditCallback callback) {
        this.session = session;
        this.inBuffer = inBuffer;
        this.reader = reader;
        this.leftBuffer = leftBuffer;
        this.rightBuffer = rightBuffer;
        this.totalFrames = totalFrames;
        this.callback = callback;
    }

    @Override
    public void run() {
        int processed;                 // 本次循环读取的采样数
        long totalProcessed = 0;       // 累计已处理的采样数
        // At the end of the last segment, read returns 0, not -1, and a -1 from a file that ends
        // early only moves the reader on. So the loop stops only when session.cancelled is set,
        // for example by GeneratedKeyHolder.onComplete.
        do {
            inBuffer.clear();

            // 1. 从源文件读取 PCM 采样（可能为 0 或 -1）
            processed = reader.read(inBuffer);
            // Works on the backing array plus arrayOffset, so a buffer with a nonzero array offset
            // is still indexed correctly.
            byte[] temp = inBuffer.array();
            int offset = inBuffer.arrayOffset();

            if (processed > 0) {
                // 2. 交错 PCM 拆分为左右声道（每采样 2 个 short）
                leftBuffer.clear();
                rightBuffer.clear();

                // Frame i occupies bytes 4i to 4i+3: the first two go left and the last two go
                // right, so 2048 frames yield 4096 bytes per channel.
                for (int i = 0; i < processed; ++i) {
                    leftBuffer.put(temp[i * 4 + offset]);
                    leftBuffer.put(temp[i * 4 + 1 + offset]);
                    rightBuffer.put(temp[i * 4 + 2 + offset]);
                    rightBuffer.put(temp[i * 4 + 3 + offset]);
                }

                // 3. 左右声道分别降噪（处理器句柄为 0 时跳过）
                long leftHandle = session.leftProcessor.ptr;
                // Output overwrites the input in the same array. The returned count is treated as
                // bytes and sets how many frames are merged for both channels; a zero handle
                // yields 0, so nothing is written for that block.
                int nrLeftFrames = leftHandle != 0L ? session.leftProcessor.Process(
                        leftHandle,
                        leftBuffer.array(),
                        leftBuffer.arrayOffset(),
                        processed * 2,
                        leftBuffer.array(),
                        leftBuffer.arrayOffset(),
                        40960
                ) : 0;

                long rightHandle = session.rightProcessor.ptr;
                // The right processor's return value is not used; the merge below relies on the
                // left count.
                if (rightHandle != 0L) {
                    session.rightProcessor.Process(
                            rightHandle,
                            rightBuffer.array(),
                            rightBuffer.arrayOffset(),
                            processed * 2,
                            rightBuffer.array(),
                            rightBuffer.arrayOffset(),
                            40960
                    );
                }

                // 5. 合并 NR 后的左右声道为交错 PCM
                int samplesPerChannel = nrLeftFrames / 2;
                // Worked example: if the left processor returns 4096 bytes, that is 2048 frames,
                // written back as 8192 interleaved bytes.
                inBuffer.clear();
                for (int i = 0; i < samplesPerChannel; ++i) {
                    inBuffer.put(leftBuffer.get(i * 2));
                    inBuffer.put(leftBuffer.get(i * 2 + 1));
                    inBuffer.put(rightBuffer.get(i * 2));
                    inBuffer.put(rightBuffer.get(i * 2 + 1));
                }

                // 6. 编码并写入文件
                if (samplesPerChannel > 0) {
                    session.encoder.write(
                            inBuffer.array(),
                            inBuffer.arrayOffset(),
                            samplesPerChannel * 4,
                            2
                    );
                    session.output.write(
                            inBuffer.array(),
                            inBuffer.arrayOffset(),
                            samplesPerChannel * 4
                    );

                    // 7. 更新进度
                    totalProcessed += processed;
                    // Progress counts input frames read, not frames written; for example, 1024 of
                    // 4096 frames gives 0.25, sent as 25.
                    float progress = (float) totalProcessed / totalFrames;

                    if (callback != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("progress", (int) (progress * 100));

                        // The message carries no what code; the receiving Handler reads the
                        // "progress" key from its data.
                        Message message = new Message();
                        message.setData(bundle);
                        ((Handler) callback.handler).sendMessage(message);
                    }
                }
            }
        } while (!session.cancelled);

        // Cleanup runs only after cancellation, closing the output, then the encoder, then each
        // processor whose handle is nonzero.
        session.output.close();
        session.encoder.close();
        if (session.leftProcessor.ptr != 0) {
            session.leftProcessor.Delete(session.leftProcessor.ptr);
        }
        if (session.rightProcessor.ptr != 0) {
            session.rightProcessor.Delete(session.rightProcessor.ptr);
        }

        if (callback != null) {

            // callback.activity and callback.path must be a BraviNixActivity and a String, or
            // these casts throw.
            BraviNixActivity activity = (BraviNixActivity) callback.activity;
            String path = (String) callback.path;

            RMPrj project = activity.project;
            // Without a loaded project the file is not swapped in, but the progress HUD is still
            // dismissed.
            if (project != null) {
                project.replaceActObjWithFile(path);
                activity.sendClipChangedNotice();

                Message message = new Message();
                message.what = 0;

                // The engine is refreshed and playback restarted before mainHandler receives
                // message 0.
                activity.refreshEngine();
                activity.restartPlaybackAtPosition();
                activity.mainHandler.sendMessage(message);
            }


            Log.d("nr End", "");
            com.kaopiz.kprogresshud.KProgressHUD hud = callback.progress;
            hud.dismiss();
        }
    }
}
