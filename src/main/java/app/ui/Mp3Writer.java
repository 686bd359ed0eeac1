package app.ui;

import android.util.Log;

import audio.SampleWriter;

import com.midatia.core.RMLAME;

import encoder.EncoderParams;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * MP3 export sink: 16-bit interleaved PCM goes through the LAME encoder into the file at path.
 * bytes receives each encoded block; buffer is not used for encoding.
 */
public final class Mp3Writer implements SampleWriter {
    // At most 512 stereo frames per encode call, so LAME's worst case (1.25 x samples + 7200
    // bytes) fits the 8192-byte output array.
    private static final int CHUNK_BYTES = 2048;

    public ByteBuffer buffer;
    public byte[] bytes;
    public String path;
    public EncoderParams params;
    public RMLAME encoder;
    public FileOutputStream output;

    @Override
    public final boolean prepare() {
        try {
            // Opening with FileOutputStream truncates any file already at path.
            output = new FileOutputStream(path);
        } catch (IOException e) {
            Log.e("Mp3Writer", "open " + path + " failed", e);
            return false;
        }
        // LAME takes the bit rate in kbit/s.
        encoder = new RMLAME(params.sampleRate, params.channels, params.sampleRate, params.bitRate / 1000);
        // A zero handle means the encoder was not created; the file stays open until close().
        return encoder.handle != 0L;
    }

    @Override
    public final void write(byte[] data, int offset, int length) {
        // Writes before prepare() or after close() are dropped without notice.
        if (encoder == null || output == null) {
            return;
        }
        while (length > 0) {
            // For 512 frames the bound is 1.25 x 512 + 7200 = 7840 bytes, so bytes must hold at
            // least that many.
            int chunk = Math.min(length, CHUNK_BYTES);
            int encoded = encoder.encode(data, offset, chunk, bytes);
            // encode can return 0 while LAME buffers input; only positive counts reach the file.
            if (encoded > 0) {
                try {
                    output.write(bytes, 0, encoded);
                } catch (IOException e) {
                    Log.e("Mp3Writer", "write failed", e);
                    // Rethrown unchecked because write() declares no checked exception; encoder
                    // and file stay open for close().
                    throw new RuntimeException("write " + path + " failed", e);
                }
            }
            offset += chunk;
            length -= chunk;
        }
    }

    @Override
    public final void close() {
        if (encoder != null) {
            encoder.release();
            // Nulling both fields makes a second close() do nothing and turns later write() calls
            // into no-ops.
            encoder = null;
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                Log.e("Mp3Writer", "close failed", e);
            }
            output = null;
        }
    }
}
