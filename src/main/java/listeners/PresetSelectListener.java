package listeners;

import android.view.MenuItem;

import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.midatia.ezaudiocut_android.MainActivity;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.recorder.ServerRecorderActivity;

import android.content.Intent;

import capture.RecordListener;

import session.RecordingSession;

/**
 * Item-selected listener of MainActivity's bottom navigation (kind 18): a tap navigates to the
 * destination of the tapped item; the middle item (record) opens the recorder instead.
 * Kind 16 hears the recorder's PcmReader (target the RecordingSession): it counts the frames,
 * feeds the level waveform and asks the recorder screen to refresh.
 */
public final class PresetSelectListener implements BottomNavigationView.OnNavigationItemSelectedListener, RecordListener {
    public final int kind;
    public final Object target;

    public PresetSelectListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (kind) {
            case 18: {
                MainActivity activity = (MainActivity) target;
                if (item.getItemId() == R.id.navigation_dashboard) {
                    activity.startActivity(new Intent(activity, ServerRecorderActivity.class));
                    // Returning false keeps the record item from being shown as selected.
                    return false;
                }
                // For the other items, NavigationUI's result decides whether the item is shown as
                // selected.
                return NavigationUI.onNavDestinationSelected(item, activity.navController);
            }
            default:
                return false;
        }
    }

    @Override
    public void onAudioData(byte[] data, int length) {
        // target must be a RecordingSession here, as for kind 16.
        RecordingSession session = (RecordingSession) target;
        session.waveform.push(data, length);
        // Four bytes count as one frame: 4096 bytes add 1024. Leftover bytes of a length that is
        // not a multiple of 4 are not counted.
        session.sampleCount += length / 4;
        // The handler may be null before the recorder screen attaches one.
        if (session.handler != null) {
            session.handler.sendEmptyMessage(11);
        }
    }

    @Override
    public void onProgress(long frames) {
        ((RecordingSession) target).position = frames;
    }
}
