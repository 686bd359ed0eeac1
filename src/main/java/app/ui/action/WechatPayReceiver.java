/*
 * Handles broadcasts for several different screens and the application object. The type given at
 * construction decides what host is and which intent actions matter, and onReceive casts host to
 * match, so a mismatched pair throws ClassCastException. Handlers reload lists from DAOs, navigate
 * to the clip list, adjust recorder gain or simulator mode, save the open project and its clip
 * row, show a relogin dialog, or recheck user info after payment. Actions a type does not handle
 * return without effect, and any type outside 2 through 9 treats host as a SettingActivity.
 */
package app.ui.action;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import app.audio2.ClipPlayback;
import backend.AudioSink;
import com.midatia.core.RMPrj;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.MainActivity;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.db.RMClipListModel;
import com.midatia.ezaudiocut_android.ui.audiolist.AudiolistFragment;
import com.midatia.ezaudiocut_android.ui.bravinix.BraviNixActivity;
import com.midatia.ezaudiocut_android.ui.cliplist.ClipListFragment;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.midatia.ezaudiocut_android.ui.common.DialogShowListener;
import com.midatia.ezaudiocut_android.ui.common.SettingBaseActivity;
import com.midatia.ezaudiocut_android.ui.common.SettingDialogClickListener;
import com.midatia.ezaudiocut_android.ui.setting.BuyVipActivity;
import com.midatia.ezaudiocut_android.ui.setting.SettingActivity;
import com.midatia.ezaudiocut_android.ui.setting.UserInfoLoadCallback;
import com.midatia.ezaudiocut_android.ui.setting.ViewBoundsHelper;
import com.midatia.ezaudiocut_android.user.RMServerAPI;

import java.util.Date;

import startup.AppInitListener;
import media.transport.PlayMode;
import util.Base64Decoder;

public final class WechatPayReceiver extends BroadcastReceiver {
    // selects which host this receiver serves and how it reacts
    public final int type;
    /**
     * Screen or application object that onReceive casts according to type.
     */
    public final Object host;

    public WechatPayReceiver(int type, Object host) {
        super();
        this.type = type;
        this.host = host;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int receiverType = this.type;
        Object target = this.host;
        switch (receiverType) {
            case 2:
                AppInitListener holder = ((EZAlbeTiaAPP) target).activityHolder;
                if (holder != null) {
                    holder.first.getClass();
                    holder.second.getClass();
                    return;
                }
                return;
            case 3:
                if (!intent.getAction().equals("Notice_Rapid_Edit_Audio")) {
                    return;
                }
                MainActivity mainActivity = (MainActivity) target;
                // Pops the current destination, then navigates to the clip list. The file path is
                // passed to a runnable posted on the main handler with a 100 ms delay.
                mainActivity.navController.popBackStack();
                mainActivity.navController.navigate(R.id.navigation_cliplist, null);
                String stringExtra = intent.getStringExtra("filePath");
                mainActivity.mainHandler.postDelayed(new android.support.v4.media.g_2(this, 20, stringExtra), 100);
                return;
            case 4:
                if (!intent.getAction().equals("Notice_Insert_RecFile")) {
                    return;
                }
                AudiolistFragment audiolistFragment = (AudiolistFragment) target;
                // Reloads every row not in the recycle bin and refreshes the whole adapter instead
                // of inserting a single row.
                audiolistFragment.audioModels = audiolistFragment.audioListDao.allModelWithOutInRecycle();
                audiolistFragment.listAdapter.notifyDataSetChanged();
                return;
            case 5:
                String action = intent.getAction();
                // The three audio-route actions skip this chain and fall through to the shared
                // block at its end. Of the other actions, only the three microphone ones are
                // handled.
                if (!action.equals("android.media.AUDIO_BECOMING_NOISY") && !action.equals("android.media.action.HDMI_AUDIO_PLUG") && !action.equals("android.intent.action.HEADSET_PLUG")) {
                    if (action.equals("MIC_MONITOR_STATUS_CHANGE")) {
                        ((BraviNixActivity) target).updateMicMonitor();
                        return;
                    } else if (action.equals("MIC_GAIN_VALUE_CHANGE")) {
                        ClipPlayback audioEngine = ((BraviNixActivity) target).audioEngine;
                        if (audioEngine != null && audioEngine.recorder != null) {
                            // Converts the stored decibel value to a linear gain as 10^(dB/20):
                            // the default 0 dB gives 1.0, and 6 dB gives about 1.995. Nothing
                            // changes without an engine and recorder.
                            audioEngine.recorder.gain = (float) Math.pow(10.0d, ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getFloat("micphoneGainDB", 0.0f) / 20.0f);
                            return;
                        }
                        return;
                    } else if (!action.equals("MIC_SIMULTOR_STATUS_CHANGE")) {
                        return;
                    } else {
                        BraviNixActivity braviNixActivity = (BraviNixActivity) target;
                        // Simulator changes apply only in RECORD mode. Device info is refreshed
                        // even when no engine or recorder exists.
                        if (BraviNixActivity.getMode() != PlayMode.RECORD) {
                            return;
                        }
                        ClipPlayback audioEngine2 = braviNixActivity.audioEngine;
                        if (audioEngine2 != null && audioEngine2.recorder != null) {
                            int simulatorMode = ClipPlayback.currentSimulatorMode();
                            audioEngine2.recorder.mode = simulatorMode;
                        }
                        braviNixActivity.updateDeviceInfo();
                        return;
                    }
                }
                // Audio-route changes refresh the microphone monitor at once, then post a
                // follow-up task one second later.
                BraviNixActivity braviNixActivity2 = (BraviNixActivity) target;
                braviNixActivity2.updateMicMonitor();
                braviNixActivity2.handler.postDelayed(new TaskRunner(27, this), 1000);
                return;
            case 6:
                String action2 = intent.getAction();
                if (action2.equals("Notice_New_Clip")) {
                    ClipListFragment clipListFragment = (ClipListFragment) target;
                    clipListFragment.clipList = clipListFragment.clipDao.allModelWithOutInRecycle();
                    clipListFragment.clipAdapter.notifyDataSetChanged();
                    return;
                } else if (action2.equals("Notice_Rapid_Edit_Audio_Step1")) {
                    String stringExtra2 = intent.getStringExtra("filePath");
                    ClipListFragment clipListFragment2 = (ClipListFragment) target;
                    clipListFragment2.getActivity();
                    // Hands the fragment and the file path to a work item run through
                    // Base64Decoder.run.
                    Base64Decoder.run(new AudioSink(clipListFragment2, stringExtra2, 28));
                    return;
                } else if (action2.equals("Notice_Clip_Save_change")) {
                    ClipListFragment clipListFragment3 = (ClipListFragment) target;
                    int defaultIndex = ClipListFragment.DEFAULT_INDEX;
                    // Saves the open project; the clip's row is written only when that save succeeded.
                    if (EZAlbeTiaAPP.instance.workQueue.isOpen() && EZAlbeTiaAPP.instance.workQueue.save()) {
                        RMPrj rMPrj = (RMPrj) EZAlbeTiaAPP.instance.workQueue.project;
                        // Scales the display length by 1000/44100, multiplying first so the long
                        // division keeps precision; for example, 441000 becomes 10000. Without a
                        // project the duration is 0.
                        long actObjDisplayLen = rMPrj != null ? (rMPrj.getActObjDisplayLen() * 1000L) / 44100L : 0L;
                        RMClipListModel rMClipListModel = (RMClipListModel) EZAlbeTiaAPP.instance.workQueue.clipModel;
                        rMClipListModel.setDuration(actObjDisplayLen);
                        // A new item is marked not new, dated and inserted; it is updated again
                        // only if the insert reports success. An existing item is dated and
                        // updated.
                        if (rMClipListModel.isNewItem()) {
                            rMClipListModel.setNewItem(false);
                            rMClipListModel.setModifyDate(new Date());
                            if (clipListFragment3.getClipDao().addModel(rMClipListModel)) {
                                clipListFragment3.getClipDao().update(rMClipListModel);
                                return;
                            }
                            return;
                        }
                        rMClipListModel.setModifyDate(new Date());
                        clipListFragment3.getClipDao().update(rMClipListModel);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 7:
                // Calls equals on the constant, so a null action simply falls through.
                if ("EZAlbeTia_MT_Need_Relogin".equals(intent.getAction())) {
                    ((BaseActivity) target).showReloginNotice();
                    return;
                }
                return;
            case 8:
                if ("EZAlbeTia_MT_Need_Relogin".equals(intent.getAction())) {
                    SettingBaseActivity settingBaseActivity = (SettingBaseActivity) target;
                    // Builds a two-button dialog whose negative and positive buttons both use
                    // SettingDialogClickListener, with codes 1 and 0 respectively.
                    AlertDialog create = new AlertDialog.Builder(settingBaseActivity).setTitle("需要重新登录").setMessage("用户已经在其他地方登录或者登录超时").setNegativeButton("关闭", new SettingDialogClickListener(settingBaseActivity, 1)).setPositiveButton("立即登录", new SettingDialogClickListener(settingBaseActivity, 0)).create();
                    create.setOnShowListener(new DialogShowListener(1));
                    create.show();
                    return;
                }
                return;
            case 9:
                if ("EZAlbeTia_MT_WechatPaySucced".equals(intent.getAction())) {
                    BuyVipActivity buyVipActivity = (BuyVipActivity) target;
                    final ViewBoundsHelper viewBoundsHelper = new ViewBoundsHelper(2, this);
                    // After a successful payment, rechecks the user's login info. The callback
                    // gets the activity, a helper built on this receiver, and true.
                    RMServerAPI.checkUserLoginfo(new UserInfoLoadCallback(buyVipActivity, viewBoundsHelper, true));
                    return;
                }
                intent.getAction();
                return;
            default:
                String action3 = intent.getAction();
                // Ad removal only makes the settings screen reload its models.
                if (action3.equals("Notice_Remove_AD")) {
                    ((SettingActivity) target).reloadModels();
                    return;
                } else if (action3.equals("EZAlbeTia_MT_Login_Notice") || action3.equals("EZAlbeTia_MT_Logout_Notice")) {
                    SettingActivity settingActivity = (SettingActivity) target;
                    // Login and logout refresh the user header only when that view exists.
                    if (settingActivity.userInfoHeaderView != null) {
                        settingActivity.userInfoHeaderView.refreshUserInfo();
                        return;
                    }
                    return;
                } else {
                    return;
                }
        }
    }
}
