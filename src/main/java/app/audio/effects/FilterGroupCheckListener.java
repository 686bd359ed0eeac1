/*
 * Reacts to a radio-group selection in one of three ways, chosen by the actionId given at
 * construction, with target cast to the matching host. Mode 0 switches between the reverb and
 * chorus fragments of a FilterActivity, creating each lazily and keeping both added while hiding
 * the one not chosen. Mode 1 stores the microphone simulator side in shared preferences and tells
 * the simulator view to refresh. Any other id drives a RecycleActivity's audio and clip pages and
 * then schedules a follow-up task.
 */
package app.audio.effects;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.ui.action.TaskRunner;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.filter.FilterActivity;
import com.midatia.ezaudiocut_android.ui.filter.RMMicSimilatorView;
import com.midatia.ezaudiocut_android.ui.setting.recycle.RecycleActivity;

import trash.ClipTrashFragment;

public final class FilterGroupCheckListener implements RadioGroup.OnCheckedChangeListener {

    /**
     * The value is 0, 1 or anything else; it picks the branch in onCheckedChanged and so decides
     * which type target must have.
     */
    public final int actionId;

    /**
     * Typed as KeyEvent.Callback because both Activity and View implement it, so one field can
     * hold either an activity or a view.
     */
    public final KeyEvent.Callback target;

    /**
     * This only hides whichever of the two fragments exists. Callers show the chosen one
     * afterwards in the same transaction, so hiding must come first or the chosen fragment would
     * end up hidden too.
     */
    public final void attachFragment(FragmentTransaction a) {
        final FilterActivity activity = (FilterActivity) this.target;
        final FilterChorusFragment chorus = activity.filterHelper;
        if (chorus != null) {
            a.hide(chorus);
        }
        final ReverbFragment reverb = activity.reverbFragment;
        if (reverb != null) {
            a.hide(reverb);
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
                    FragmentTransaction a = manager.beginTransaction();
                    // Any id other than reverbID falls through to the chorus fragment.
                    if (checkedId == R.id.reverbID) {
                        // The fragment is created and added only once; later switches reuse the
                        // instance held by the activity, so its state survives while it is hidden.
                        if (activity.reverbFragment == null) {
                            activity.reverbFragment = new ReverbFragment();
                            a.add(R.id.fragmeLayout,activity.reverbFragment,null);
                        }
                        attachFragment(a);
                        a.show(activity.reverbFragment);
                        a.commit();
                    } else {
                        if (activity.filterHelper == null) {
                            activity.filterHelper = new FilterChorusFragment();
                            a.add(R.id.fragmeLayout,activity.filterHelper,null);
                        }
                        attachFragment(a);
                        a.show(activity.filterHelper);
                        a.commit();
                    }
                   break;
                case 1:
                    // commit writes the preference synchronously, so the write has finished before
                    // notifyStatusChanged runs. Ids other than the two sides store nothing but
                    // still notify the view.
                    if (checkedId == R.id.micSimulatorRRID) {
                        ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).edit().putInt("SimulatorType", 1).commit();
                    }else if (checkedId == R.id.micSimulatorLLID) {
                        ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).edit().putInt("SimulatorType", 0).commit();
                    }

                    ((RMMicSimilatorView)target).notifyStatusChanged();
                    break;

                default:
                    if (checkedId == R.id.audio) {
                        ((RecycleActivity) target).showFragment();
                    } else if (checkedId == R.id.clip) {
                        final RecycleActivity r = (RecycleActivity) target;
                        final FragmentManager dm = r.getSupportFragmentManager();
                        final FragmentTransaction c = dm.beginTransaction();
                        // Unlike the filter branch, this replaces the page content, but the clip
                        // fragment instance is kept on the activity and reused.
                        if (r.clipFragment == null) {
                            r.clipFragment = new ClipTrashFragment();
                        }

                        c.replace(R.id.fragmeLayout, r.clipFragment,null);
                        c.commit();
                    }
                    final RecycleActivity recycleActivity = (RecycleActivity) target;
                    final Handler h = new Handler(Looper.getMainLooper());
                    // The task is posted on the main looper after 100 ms for every checked id in
                    // this branch, including ids that match neither button.
                    h.postDelayed(new TaskRunner(28,this),100);
                    break;
            }

    }
}
