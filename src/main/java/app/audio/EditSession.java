/*
 * Mutable state for one edit run: the output sink, session encoder, one processor per channel, and
 * cancel and finish flags.
 */
package app.audio;

import backend.AudioSink;

import com.midatia.core.RMEny;
import com.midatia.core.RMRNNNR;

public final class EditSession {
    public AudioSink output;
    public RMEny encoder;
    public RMRNNNR leftProcessor;
    public RMRNNNR rightProcessor;
    public boolean cancelled;
    public boolean finished;
}
