package listener;

import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;

import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.setting.recycle.RecycleActivity;

import trash.ClipTrashFragment;

/**
 * Tab switch of the recycle bin's segmented control (kind 2): shows the audio or the clip list,
 * creating the clip list the first time it is chosen.
 */
public final class SwitchCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public final RecycleActivity activity;
    public final int kind;

    public SwitchCheckedListener(RecycleActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        if (checkedId == R.id.clip) {
            if (activity.clipFragment == null) {
                activity.clipFragment = new ClipTrashFragment();
            }
            transaction.replace(R.id.fragmeLayout, activity.clipFragment, null);
        } else {
            if (activity.audioFragment == null) {
                activity.showFragment();
                activity.updateClearButton();
                return;
            }
            transaction.replace(R.id.fragmeLayout, activity.audioFragment, null);
        }
        transaction.commitNow();
        activity.updateClearButton();
    }
}
