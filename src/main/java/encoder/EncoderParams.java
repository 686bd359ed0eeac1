package encoder;

/**
 * Output settings handed to an encoder: sample rate in Hz, channel count and bit rate in bit/s.
 */
public final class EncoderParams {
    public int sampleRate;
    public int channels;
    public int bitRate;
}
