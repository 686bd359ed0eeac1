package binder;

import android.app.Service;
import android.os.Binder;

import session.RecordingSession;

/**
 * Binder of RMRecService: the recording session lives with the service, so a recording goes on
 * while the recorder screen is rebuilt.
 */
public final class RecBinder extends Binder {
    public final Service service;
    /**
     * Made with the binder, so it lives as long as the service holds this binder.
     */
    public final RecordingSession session = new RecordingSession();

    public RecBinder(Service service) {
        this.service = service;
    }
}
