package encoder;

/**
 * Output settings handed to an encoder: sample rate in Hz, channel count and bit rate in bit/s.
 */
public final class EncoderParams {
    public int sampleRate;
    public int channels;
    public int bitRate;

    /** File extension of a sink mode (1 AAC in MP4, 2 WAV, 3 MP3, 4 FLAC). */
    public static String getExtension(int mode) {
        // Any other mode, 1 included, gives m4a.
        switch (mode) {
            case 2: return "wav";
            case 3: return "mp3";
            case 4: return "flac";
            default: return "m4a";
        }
    }
}
