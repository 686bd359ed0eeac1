package scroll;

import app.bravinix.touch.ZoomListener;

import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;

/**
 * Listener of the editor's track scroll view: remembers whether a touch paused playback and
 * zooms the visible range with pinch gestures (phase 0 begin, 1 change, 2 end).
 */
public final class ClipEditScrollListener implements ZoomListener {
    public final Object activity;
    public boolean wasPlaying;
    public long pageRangeAtBegin;
    public float totalScale = 1.0F;

    public ClipEditScrollListener(BraviNixActivity activity) {
        this.activity = activity;
    }

    public final void onScaleChanged(float scaleFactor, int phase) {
        BraviNixActivity editor = (BraviNixActivity) activity;
        if (editor.project == null) {
            return;
        }
        if (phase == 0) {
            // The range at gesture start is the base, so every step scales from it and rounding
            // does not accumulate.
            pageRangeAtBegin = editor.project.getPageRange();
            totalScale = 1.0F;
            return;
        }
        // Factors multiply: 2.0 then 1.5 give 3.0, so a page of 441000 frames becomes 147000.
        totalScale *= scaleFactor;
        // A page shows between 0.1 s and 2 hours of audio.
        long pageRange = Math.max(4410L, Math.min(317520000L, (long) (pageRangeAtBegin / totalScale)));
        // The centre is taken before the range changes, so the zoom keeps the middle of the page
        // in place.
        long center = editor.project.getUnitPos() + editor.project.getPageRange() / 2L;
        editor.project.setPageRange(pageRange);
        editor.fitZoomToViewWidth();
        editor.setCursorPosition(center - pageRange / 2L);
        editor.relayoutTracks();
        editor.scrollToCursor();
        editor.refreshAllViews();
    }
}
