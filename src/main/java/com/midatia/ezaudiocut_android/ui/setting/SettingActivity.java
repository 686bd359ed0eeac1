/*
 * Builds and shows the settings list as a cached array of SettingItem rows. Switch states are read
 * from the app's SharedPreferences, and each tap action is a public no-argument method of this
 * activity, looked up by name through reflection. A tap reaches onItemCellClick, which maps the
 * list position past any header view to a row and invokes that row's Method. onSwitchItemBtnClick
 * writes the matching preference key and applies some settings at once. Between onStart and onStop
 * a broadcast receiver listens for three notice actions, and the version row starts a Play Core
 * update check whose result returns through onActivityResult.
 */
package com.midatia.ezaudiocut_android.ui.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.midatia.ad.mob.RMBannerAD;
import com.midatia.core.RMFilter;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.midatia.ezaudiocut_android.ui.common.PublicWebViewActivity;
import com.midatia.ezaudiocut_android.ui.setting.recycle.RecycleActivity;
import com.midatia.ezaudiocut_android.user.UserSession;

import version.AdvancedVersionChecker;
import util.AppVersionUtil;
import format.AudioFormatMapper;

import app.ui.action.WechatPayReceiver;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SettingActivity extends BaseActivity {
    SettingAdapter adapter;
    /**
     * Cached rows built lazily by getModels; setting this to null makes the next getModels call
     * rebuild them from the current preferences.
     */
    SettingItem[] models;
    CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private ListView listView;
    /**
     * Final and true, so getModels always drops the upgrade row and keeps the privacy, terms and
     * contact rows, and setupHeader always adds the user header.
     */
    private final boolean useRuomuServer = true;

    public UserInfoHeaderView userInfoHeaderView;

    private BroadcastReceiver mReceiver;
    AppUpdateManager appUpdateManager;
    /**
     * Request code for the update flow; onActivityResult checks it to tell an update result apart
     * from the format picker's request code 1.
     */
    final int MY_REQUEST_CODE = 1009;

    /**
     * Only availability value 2 starts an immediate update flow, tagged with MY_REQUEST_CODE so
     * its outcome comes back to onActivityResult. Any other value does nothing, and a failure to
     * send the intent is only printed.
     */
    private void handleUpdateInfo(final AppUpdateInfo updateInfo) {
        int updateAvailability = updateInfo.updateAvailability();
        switch (updateAvailability) {
            case 2:
                try {
                    appUpdateManager.startUpdateFlowForResult(updateInfo, AppUpdateType.IMMEDIATE, this, MY_REQUEST_CODE);
                    break;
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                    break;
                }
        }

    }

    /**
     * Static hop from the success listener in checkNewUpdate to the private handleUpdateInfo.
     */
    public static void runUpdateCheckResult(SettingActivity activity, AppUpdateInfo updateInfo) {
        activity.handleUpdateInfo(updateInfo);
    }

    public void checkNewUpdate() {
        Context applicationContext = getApplicationContext();
        // The application context is preferred, and the activity is used only when it is null. The
        // manager is kept in a field so that handleUpdateInfo can start the flow with it later.
        appUpdateManager = AppUpdateManagerFactory.create(applicationContext == null ? this : applicationContext);
        // A failed request (for example no Play Store) only fails the task; nothing reports the
        // error to the user, since only the success listener is attached.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(updateInfo -> runUpdateCheckResult(this, updateInfo));
    }

    /**
     * Class.getMethod sees only public methods, so every row action named here must stay public
     * and take no parameters. A missing name is logged and yields null, which leaves that row with
     * no tap action.
     */
    private Method methodWithString(String name) {
        Method method = null;

        try {
            method = this.getClass().getMethod(name);
        } catch (NoSuchMethodException e) {
            Log.e("No NoSuchMethodException", e.toString());
        } catch (SecurityException e) {
            Log.e("SecurityException", e.toString());
        }

        return method;
    }

    public void addNotice() {
        // Unregisters any earlier receiver first, so repeated onStart calls never leave two
        // receivers registered.
        this.removeNotice();
        IntentFilter filter = new IntentFilter();
        filter.addAction("Notice_Remove_AD");
        filter.addAction("EZAlbeTia_MT_Login_Notice");
        filter.addAction("EZAlbeTia_MT_Logout_Notice");
        this.mReceiver = new WechatPayReceiver(10, this);
        // Registered with the context, as the login and logout notices are sent with
        // Context.sendBroadcast; not exported on API 33 and later.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.mReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.mReceiver, filter);
        }
    }

    public void onHelp() {
    }

    public void onItemCellClick(int position) {
        // The row index is the list position minus the header views. With the one user header that
        // setupHeader adds, position 1 maps to models[0], the blank spacer row.
        Method action = this.getModels()[position - listView.getHeaderViewsCount()].action;
        if (action != null) {
            try {
                // Any reflection failure, including an exception thrown inside the action itself,
                // is swallowed, so the tap simply does nothing more.
                action.invoke(this);
            } catch (IllegalAccessException ignored) {
            } catch (IllegalArgumentException ignored) {
            } catch (InvocationTargetException ignored) {
            }

        }
    }

    public SettingItem[] getModels() {
        // Builds once and caches the result; later calls return the same array until models is
        // cleared.
        if (this.models == null) {
            ArrayList<SettingItem> list = new ArrayList<SettingItem>();
            // One blank row object, added twice below as a spacer before and after the recycle
            // row.
            SettingItem items = new SettingItem("", null, 4, null);
            SettingItem deleteItem = new SettingItem(this.getString(R.string.setting_recycle), null, 1, this.methodWithString("onRecycle"));
            SettingItem settingItem = new SettingItem(this.getString(R.string.setting_auto_start_play), null, 3, null);
            Boolean enableShareAfterExport;
            Boolean enableUserPitchRate;


                // Preference defaults are autoStartPlay true, EnableLockSleep true, UseNewPitch
                // false and enableShareAfterExport true. Each type 3 row takes its isOn from one
                // of these.
                Boolean autoStartPlay = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean(
                        "autoStartPlay", true);

                settingItem.isOn = autoStartPlay;

                Boolean enablelockSleepScreen = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean(
                        "EnableLockSleep", true);

                SettingItem prevseSleepEnable = new SettingItem(this.getString(R.string.setting_prevent_sleep), null, 3, null);
                prevseSleepEnable.isOn = enablelockSleepScreen;

                enableUserPitchRate = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean(
                        "UseNewPitch", false);

                enableShareAfterExport = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean("enableShareAfterExport",
                        true);

            // The stored record format is mapped to a name and upper-cased, and that text becomes
            // the file format row's detail.
            String prevFileFormat = AudioFormatMapper.formatName(EZAlbeTiaAPP.instance.prefsManager.getRecordFormat()).toUpperCase();

            SettingItem fileFormat = new SettingItem(this.getString(R.string.setting_file_format), prevFileFormat, 1, this.methodWithString("onRecFileFormat"));
            SettingItem sharAfterExport = new SettingItem(this.getString(R.string.setting_share_after_export), null, 3, null);
            sharAfterExport.isOn = enableShareAfterExport;

            String userGuide = this.getString(R.string.setting_help);

            Method helpAction = this.methodWithString("onHelp");
            SettingItem userPityRateItem = new SettingItem(this.getString(R.string.setting_use_new_pitch), null, 3, null);
            userPityRateItem.isOn = enableUserPitchRate;
            SettingItem confirmNewPitchRate = new SettingItem(this.getString(R.string.setting_use_new_pitch_desc), null, 5, null);

            SettingItem upgrade = new SettingItem(this.getString(R.string.IAP_Title), null, 1, this.methodWithString("onUpgrade"));
            // The detail reads as "V", the version name, a fixed tag, "build", and then the
            // numeric code appended below. If the package lookup fails, the code stays 0 and the
            // text ends in build0.
            String versionString = "V" + AppVersionUtil.getVersionName(this) + " (HuaWei) build";

            long version = 0L;

            try {
                PackageInfo info = this.getApplicationContext().getPackageManager().getPackageInfo(this.getPackageName(), 0);
                // getLongVersionCode exists only from API 28, so older systems read the int
                // versionCode field instead.
                if (Build.VERSION.SDK_INT >= 28) {
                    version = info.getLongVersionCode();
                } else {
                    version = info.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("", e.getMessage());
            }

            versionString = versionString + version;

            SettingItem version_intro = new SettingItem(this.getString(R.string.setting_version_info), versionString, 2, this.methodWithString("checkNewUpdate"));

            SettingItem privicy = new SettingItem(this.getString(R.string.Privacy), null, 1, this.methodWithString("onPrivicy"));
            SettingItem termOfUse = new SettingItem(this.getString(R.string.TermofUse), null, 1, this.methodWithString("onTermofUse"));
            SettingItem contactUS = new SettingItem(this.getString(R.string.contact_us), null, 1, this.methodWithString("onContactUS"));

            // Final order: spacer, recycle, spacer, upgrade, auto-play, prevent-sleep, the pitch
            // switch with its type 5 note after it, share-after-export, file format, privacy,
            // terms, contact, version.
            list.add(items);
            list.add(deleteItem);

            list.add(items);

            list.add(upgrade);

            list.add(settingItem);

            list.add(prevseSleepEnable);
            list.add(userPityRateItem);
            list.add(confirmNewPitchRate);
            list.add(sharAfterExport);
            list.add(fileFormat);

            list.add(privicy);
            list.add(termOfUse);
            list.add(contactUS);
            list.add(version_intro);

            // remove matches by object identity, since SettingItem defines no equals. With
            // useRuomuServer true, the upgrade row is always removed, leaving 13 of the 14 rows
            // added.
            if (AdvancedVersionChecker.isAdvancedVersion() || useRuomuServer) {
                list.remove(upgrade);
            }

            if (!useRuomuServer) {
                list.remove(privicy);
                list.remove(termOfUse);
                list.remove(contactUS);
            }
            this.models = this.convertToArray(list);
        }
        return this.models;
    }

    /**
     * Copies in list order; an empty list gives a zero-length array.
     */
    public SettingItem[] convertToArray(ArrayList<SettingItem> list) {
        SettingItem[] items = new SettingItem[list.size()];

        for (int i = 0; i < list.size(); ++i) {
            items[i] = (SettingItem) list.get(i);
        }

        return items;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for both the file-format picker (request code 1) and the update flow. Clearing
        // models makes the next getModels call rebuild, which picks up a newly chosen record
        // format in its row's detail.
        models = null;
        adapter.notifyDataSetChanged();
        if (requestCode == MY_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                Toast.makeText(this, "Update Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onBuyVip() {
        Intent intent = new Intent();
        intent.setClass(this, BuyVipActivity.class);
        this.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        androidx.appcompat.app.ActionBar actionbar = this.getSupportActionBar();
        actionbar.setHomeButtonEnabled(true);
        actionbar.setDisplayHomeAsUpEnabled(true);
        this.setTitle(R.string.title_setting);
        this.setContentView(R.layout.activity_setting);

        this.listView = (ListView) this.findViewById(R.id.list_view);
        this.adapter = new SettingAdapter(this);
        listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new SettingItemClickListener(this, 1));
        this.checkedChangeListener = (new SettingSwitchListener(this, 0));
        // listView must be assigned before this call, which adds the header to it. The header
        // shifts every row position by one, and onItemCellClick subtracts that shift.
        setupHeader();
        this.setupBannerAD();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeNotice nulls mReceiver, so calling it here after onStop does not unregister a
        // second time.
        this.removeNotice();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home goes back, and the call still falls through to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onPrivicy() {
        String url = "http://www.vendor.example/EZAlbeTia_Web/android/privacy_ch.html";
        PublicWebViewActivity.launch(this, url);
    }

    public void onRecFileFormat() {
        Intent intent = new Intent();
        intent.setClass(this, RecFormatActivity.class);
        // Started for a result with request code 1, which onActivityResult treats as a cue to
        // rebuild the rows.
        this.startActivityForResult(intent, 1);
    }

    public void onRecycle() {
        Intent intent = new Intent();
        intent.setClass(this, RecycleActivity.class);
        this.startActivity(intent);
    }

    /**
     * Stores the EnableTest flag; it is reached from onSwitchItemBtnClick for a row titled
     * Test_Enable_IAP.
     */
    public void onSettingEnableTest(boolean enable) {
        SharedPreferences.Editor editor = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).edit();
        editor.putBoolean("EnableTest", enable);
        editor.commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop keeps the receiver active only while the
        // screen is visible.
        this.addNotice();
        this.reloadModels();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.removeNotice();
    }

    public void onSwitchItemBtnClick(SettingItem item) {
        // Rows are matched by their localized title, so titles must stay distinct: the first
        // branch whose string equals the title wins. commit writes synchronously before the next
        // step runs.
        if (item.title.compareTo(this.getResources().getString(R.string.setting_auto_start_play)) == 0) {
            SharedPreferences.Editor editor = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).edit();
            editor.putBoolean("autoStartPlay", item.isOn);
            editor.commit();
        } else if (item.title.equals(this.getString(R.string.setting_prevent_sleep))) {
            SharedPreferences.Editor editor = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).edit();
            editor.putBoolean("EnableLockSleep", item.isOn);
            editor.commit();
            // Also applies the new value to this window at once, rather than waiting for the next
            // screen.
            this.setSreenAwalysOn(item.isOn);
        } else if (item.title.equals(this.getString(R.string.setting_use_new_pitch))) {
            SharedPreferences.Editor editor = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).edit();
            editor.putBoolean("UseNewPitch", item.isOn);
            // The static flag is updated immediately, so code reading RMFilter.useHighQuality sees
            // the choice without reading preferences again.
            RMFilter.useHighQuality = item.isOn;
            editor.commit();
        } else if (item.title.equals(this.getString(R.string.setting_share_after_export))) {
            boolean enable = item.isOn;
            SharedPreferences.Editor editor = ((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).edit();
            editor.putBoolean("enableShareAfterExport", enable);
            editor.commit();

        } else if (item.title.equals("Test_Enable_IAP")) {
            this.onSettingEnableTest(item.isOn);
        }
    }

    public void onTermofUse() {
        PublicWebViewActivity.launch(this, "http://www.vendor.example/EZAlbeTia_Web/android/termofuse_ch.html");
    }

    public void onUpgrade() {
        AdvancedVersionChecker.isAdvancedVersion();
    }

    public void onUserClicked() {
        UserSession session = UserSession.getInstance();
        Intent intent;
        if (!session.isLoggedIn()) {
            intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            this.startActivity(intent);
        } else {
            intent = new Intent();
            intent.setClass(this, UserInfoActivity.class);
            this.startActivity(intent);
        }

    }

    public void onContactUS() {
        Intent intent = new Intent();
        intent.setClass(this, ContactInfoActivity.class);
        this.startActivity(intent);
    }

    public void reloadModels() {
        // getModels returns the cached array when one exists, so preferences are re-read only if
        // models was cleared first. Otherwise this just redraws the cached rows.
        this.models = this.getModels();
        this.adapter.notifyDataSetChanged();
        // The header exists only when setupHeader built one.
        if (this.userInfoHeaderView != null) {
            this.userInfoHeaderView.refreshUserInfo();
        }

    }

    public void removeNotice() {
        // The null check keeps repeated calls harmless; unregistering the same receiver twice
        // would throw IllegalArgumentException.
        if (this.mReceiver != null) {
            unregisterReceiver(this.mReceiver);
            this.mReceiver = null;
        }

    }

    public void setSreenAwalysOn(Boolean on) {
        if (on) {
            // Adds or clears the same window flag bit, 128, following the switch value.
            this.getWindow().addFlags(128);
        } else {
            this.getWindow().clearFlags(128);
        }

    }

    public void setupBannerAD() {
        RMBannerAD adView = (RMBannerAD) this.findViewById(R.id.bannerBg);
        if (adView != null) {
            adView.setupADUnitID("ca-app-pub-0000000000000000/0000000000");
            AdvancedVersionChecker.isAdvancedVersion();
        }
    }

    public void setupHeader() {
        // The header is kept in userInfoHeaderView so that reloadModels can refresh it on each
        // start. The header itself and its renew button get separate listeners, with codes 0 and
        // 1.
        if (this.useRuomuServer) {
            UserInfoHeaderView userInfoView = new UserInfoHeaderView(this);
            listView.addHeaderView(userInfoView);
            userInfoView.refreshUserInfo();
            userInfoHeaderView = userInfoView;

            userInfoView.setOnClickListener(new SettingClickListener(this, 0));
            userInfoView.vipRenewButton.setOnClickListener(new SettingClickListener(this, 1));

        }
    }
}
