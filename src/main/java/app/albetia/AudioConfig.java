package app.albetia;

import app.audio.AudioDecoder;

import backend.AudioSink;

import com.midatia.core.RMEny;

/**
 * One audio import: the decoder of the source (settings), the 44.1 kHz encoder when the source
 * must be converted (lookupTable), and the waveform file being built (engine, written to text).
 * preferred is set once the waveform generator runs, dirty cancels it, enabled tells that the
 * source was converted to tag.
 */
public final class AudioConfig {
    public boolean dirty;
    public boolean preferred;
    public boolean selected;
    /**
     * Boxed, so it can be null as well as true or false. Check it before unboxing.
     */
    public Boolean enabled;
    public String label;
    public String tag;
    public String text;
    public AudioDecoder settings;
    public AudioSink lookupTable;
    public RMEny engine;
    public float volume;
}
