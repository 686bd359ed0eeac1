package bravinix;

import com.downloader.OnCancelListener;
import com.downloader.OnPauseListener;
import com.downloader.OnStartOrResumeListener;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

/**
 * Start (kind 10), pause (kind 9) and cancel (kind 8) listener of a download started from a pasted
 * link in the editor. The progress dialog already shows these states: it is open from the start,
 * and its cancel button closes it before the download is cancelled, so the editor has nothing more
 * to do here.
 */
public final class DownloadStateListener implements OnStartOrResumeListener, OnPauseListener, OnCancelListener {
    public final BraviNixActivity activity;
    /**
     * Names the event this instance was made for; the handlers below do not read it.
     */
    public final int kind;

    public DownloadStateListener(BraviNixActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onStartOrResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCancel() {
    }
}
