package app.audio.effects;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import app.ui.action.TaskRunner;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.filter.FilterActivity;
import com.midatia.ezaudiocut_android.ui.filter.RMMicSimilatorView;
import com.midatia.ezaudiocut_android.ui.setting.recycle.RecycleActivity;

import trash.ClipTrashFragment;

/**
 * One listener class for three radio groups, chosen by actionId. 0 switches filter pages, 1 stores
 * the mic simulator side, and any other value switches recycle pages.
 */
public final class FilterGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final int actionId;

    /**
     * Must be a FilterActivity, RMMicSimilatorView or RecycleActivity to match actionId, or the
     * casts throw.
     */
    public final KeyEvent.Callback target;

    /**
     * Applies h to each of the two fragments that exist so far; null ones are skipped.
     */
    public final void attachFragment(BackStackRecord a) {
        final FilterActivity activity = (FilterActivity) this.target;
        final FilterChorusFragment chorus = activity.filterHelper;
        if (chorus != null) {
            a.h(chorus);
        }
        final ReverbFragment reverb = activity.fragment;
        if (reverb != null) {
            a.h(reverb);
        }
    }

    public FilterGroupCheckListener(KeyEvent.Callback target, int i) {
        this.actionId = i;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (actionId) {
                case 0:
                    final FilterActivity activity = ((FilterActivity) target);
                    final FragmentManager manager = activity.getSupportFragmentManager();
                    BackStackRecord a = new BackStackRecord(manager);
                    if (checkedId == R.id.reverbID) {
                        // Each fragment is created once and kept on the activity, so later
                        // switches reuse it instead of adding another.
                        if (activity.fragment == null) {
                            activity.fragment = new ReverbFragment();
                            a.f(R.id.fragmeLayout,activity.fragment,null,1);
                        }
                        attachFragment(a);
                        a.m(activity.fragment);
                        a.e(false);
                    } else {
                        if (activity.filterHelper == null) {
                            activity.filterHelper = new FilterChorusFragment();
                            a.f(R.id.fragmeLayout,activity.filterHelper,null,1);
                        }
                        attachFragment(a);
                        a.m(activity.filterHelper);
                        a.e(false);
                    }
                   break;
                case 1:
                    // Right is stored as 1 and left as 0. Any other id leaves SimulatorType
                    // unchanged, but the view is still notified.
                    if (checkedId == R.id.micSimulatorRRID) {
                        ((SharedPreferences) EZAlbeTiaAPP.instance.spUtil.sharedPreferences).edit().putInt("SimulatorType", 1).commit();
                    }else if (checkedId == R.id.micSimulatorLLID) {
                        ((SharedPreferences) EZAlbeTiaAPP.instance.spUtil.sharedPreferences).edit().putInt("SimulatorType", 0).commit();
                    }

                    ((RMMicSimilatorView)target).notifyStatusChanged();
                    break;

                default:
                    if (checkedId == R.id.audio) {
                        ((RecycleActivity) target).showFragment();
                    } else if (checkedId == R.id.clip) {
                        final RecycleActivity r = (RecycleActivity) target;
                        final FragmentManager dm = r.getSupportFragmentManager();
                        final BackStackRecord c = new BackStackRecord(dm);
                        // The clip fragment is created once and reused on later switches.
                        if (r.clipFragment == null) {
                            r.clipFragment = new ClipTrashFragment();
                        }

                        c.j(R.id.fragmeLayout, r.clipFragment,null);
                        c.e(false);
                    }
                    final RecycleActivity recycleActivity = (RecycleActivity) target;
                    final Handler h = new Handler(Looper.getMainLooper());
                    // Runs the follow-up task on the main thread 100 ms later, for whichever id
                    // was checked.
                    h.postDelayed(new TaskRunner(28,this),100);
                    break;
            }

    }
}
