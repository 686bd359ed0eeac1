/*
 * Holds per-session audio state as plain public fields (sink, decoder, pause flag, texts and
 * volume), with no behavior of its own; the Boolean fields may be null.
 */
package app.albetia;

import app.audio.AudioDecoder;

import com.midatia.core.RMEny;

import backend.AudioSink;

public final class EncoderSession {
    public AudioSink sink;
    public AudioDecoder decoder;
    public boolean paused;
    public Boolean selected;
    public Boolean preferred;
    public Boolean enabled;
    public String input;
    public String duration;
    public String label;
    public float volume;
    public RMEny helper;
}
