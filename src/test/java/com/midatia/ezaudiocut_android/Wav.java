package com.midatia.ezaudiocut_android;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The 44-byte header of a 16-bit PCM WAV file, for the audio files the tests write. */
final class Wav {
    static byte[] header(int rate, int channels, int dataBytes) {
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts the file minus its first 8 bytes; the byte rate for 44100 Hz stereo
        // is 44100 × 2 × 2 = 176400.
        h.put("RIFF".getBytes()).putInt(36 + dataBytes).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(rate).putInt(rate * channels * 2).putShort((short) (channels * 2))
                .putShort((short) 16).put("data".getBytes()).putInt(dataBytes);
        return h.array();
    }
}
