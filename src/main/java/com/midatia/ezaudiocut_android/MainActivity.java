/*
 * Hosts the app's bottom-navigation screen. onCreate connects the NavHostFragment's NavController
 * to the action bar and the bottom navigation view, then makes the first banner setup attempt. A
 * local-broadcast receiver for the "Notice_Rapid_Edit_Audio" action is registered in onStart and
 * removed in onStop and onDestroy; removeNotice runs before every registration, so at most one
 * receiver is registered at a time. Back presses go first to BackHandleFragment children of the
 * nav host, and default handling runs only if none of them consumes the press.
 */
package com.midatia.ezaudiocut_android;

import app.ui.action.TaskRunner;
import app.ui.action.WechatPayReceiver;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.midatia.ad.mob.RMBannerAD;
import com.midatia.ezaudiocut_android.ui.common.BackHandleFragment;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.midatia.ezaudiocut_android.user.UserSession;

import holder.ActivityHolder;

import listeners.PresetSelectListener;

import logging.NavigationLogger;

import version.AdvancedVersionChecker;

import java.lang.ref.Reference;
import java.util.HashSet;

public class MainActivity extends BaseActivity {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public LocalBroadcastManager broadcastManager;
    public NavController navController;
    public BottomNavigationView navView;
    public RMBannerAD bannerAd;

    /**
     * Becomes true once the bannerBg view has been found and given its unit ID. While it is false,
     * loadBannerAd keeps scheduling another attempt.
     */
    public Boolean bannerAdShown = false;

    /**
     * Non-null only between addNotice and removeNotice. removeNotice uses null to tell that
     * nothing is registered.
     */
    public WechatPayReceiver noticeReceiver;

    public final void addNotice() {
        // Clearing any earlier receiver first means a repeated onStart cannot register a second
        // receiver and orphan the first.
        removeNotice();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Notice_Rapid_Edit_Audio");
        this.noticeReceiver = new WechatPayReceiver(3, this);
        this.broadcastManager.registerReceiver(this.noticeReceiver, intentFilter);
    }

    /**
     * An attempt needs a live ActivityHolder and an unset banner. If the holder is present and
     * bannerBg is found, bannerAdShown becomes true and the method returns with no retry. If the
     * view is missing or the holder reference is null or cleared, control falls through and the
     * same work is posted again on the main looper after 5000 ms.
     */
    public final void loadBannerAd() {
        Log.e("CCCCCCCCCCC", "recursionLoadAd _______________ In");
        Reference holderReference = ActivityHolder.instanceRef;
        // A null reference and a cleared referent are treated the same: as no holder.
        if ((holderReference != null ? (ActivityHolder) holderReference.get() : null) != null && !this.bannerAdShown) {
            RMBannerAD rMBannerAD = (RMBannerAD) findViewById(R.id.bannerBg);
            this.bannerAd = rMBannerAD;
            boolean z;
            if (rMBannerAD != null) {
                rMBannerAD.setupADUnitID("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                // This version check only decides whether a log line is written; z is set true
                // either way once the view exists.
                if (!AdvancedVersionChecker.isAdvancedVersion()) {
                    Log.e("DDDDDDDDD", "DDDD load AD() ---true");
                }
                z = true;
            } else {
                z = false;
            }
            // A false value here skips the return below, so a missing view leads to another
            // delayed attempt.
            this.bannerAdShown = z;
            Log.e("CCCCCCCCCCC", "setupBannerADIfNeed Succeed ---");
            if (this.bannerAdShown) {
                return;
            }
        } else {
            Log.e("CCCCCCCCCCC", "setupBannerADIfNeed Failed ---");
        }
        // Try again later until the banner could be set up
        new Handler(Looper.getMainLooper()).postDelayed(new TaskRunner(24, this), 5000L);
    }

    @Override
    public final void onBackPressed() {
        // Only fragments directly inside a NavHostFragment's child manager are asked. The first
        // BackHandleFragment that returns true consumes the event, and super is skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NavHostFragment) {
                for (Fragment child : ((NavHostFragment) fragment).getChildFragmentManager().getFragments()) {
                    if (child instanceof BackHandleFragment && ((BackHandleFragment) child).onBackPressed()) {
                        return;
                    }
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.broadcastManager = LocalBroadcastManager.getInstance(this);
        // Applies to the calling thread, which here is the main thread, for all later work on it.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        setContentView(R.layout.activity_main);
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.nav_view);
        this.navView = bottomNavigationView;
        int navHostFragmentId = R.id.nav_host_fragment;
        View hostView;
        // From API 28, requireViewById throws on its own if the id is missing. Below that, the
        // same IllegalArgumentException is thrown by hand. Either way, a layout without the nav
        // host container fails here. hostView is not used after this check.
        if (Build.VERSION.SDK_INT >= 28) {
            hostView = (View) ActivityCompat.requireViewById(this, navHostFragmentId);
        } else {
            hostView = findViewById(navHostFragmentId);
            if (hostView == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        // The NavController is taken from the NavHostFragment in the host container; its view (which
        // Navigation.findNavController reads) does not exist yet during onCreate.
        Fragment hostFragment = getSupportFragmentManager().findFragmentById(navHostFragmentId);
        // A missing fragment, or one that is not a NavHostFragment, gives null and leads to the
        // exception below.
        NavController findNavController = hostFragment instanceof NavHostFragment ? ((NavHostFragment) hostFragment).getNavController() : null;
        if (findNavController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on "
                    + navHostFragmentId);
        }
        this.navController = findNavController;
        // The action bar shows no Up arrow on these three destinations. The loop bound of 3 must
        // match this array's length.
        int[] topLevelDestinations = {R.id.navigation_audiolist, R.id.navigation_dashboard, R.id.navigation_cliplist};
        HashSet<Integer> topLevelSet = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            topLevelSet.add(topLevelDestinations[i]);
        }
        AppBarConfiguration build = new AppBarConfiguration.Builder(topLevelSet).build();
        NavigationUI.setupActionBarWithNavController(this, this.navController, build);
        NavController navController2 = this.navController;
        NavigationUI.setupWithNavController(bottomNavigationView, navController2);
        this.navController.addOnDestinationChangedListener(new NavigationLogger());
        getSupportFragmentManager();
        // Set after NavigationUI's setup call, so this listener is the last one installed on the
        // view.
        bottomNavigationView.setOnNavigationItemSelectedListener(new PresetSelectListener(18, this));
        // Runs after setContentView, so findViewById can reach bannerBg on the first attempt.
        loadBannerAd();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Also covers a destroy without a matching onStop. A second removeNotice call does nothing
        // once the field is null.
        removeNotice();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Pairs with the removal in onStop, so notices are handled only between start and stop.
        addNotice();
    }

    /**
     * A logged-in session last checked with the server more than 30 days ago is logged out here,
     * after BaseActivity's resume has registered the relogin notice that then shows.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Reads the app-wide instance, which must already be set up when the activity resumes.
        UserSession session = EZAlbeTiaAPP.instance.userManager;
        if (session.isLoggedIn()) {
            session.checkLoginExpired();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        removeNotice();
    }

    /**
     * Does nothing when no receiver is registered. Nulling the field lets later calls from onStop,
     * onDestroy or addNotice tell that the receiver is already gone.
     */
    public final void removeNotice() {
        WechatPayReceiver wechatPayReceiver = this.noticeReceiver;
        if (wechatPayReceiver != null) {
            this.broadcastManager.unregisterReceiver(wechatPayReceiver);
            this.noticeReceiver = null;
        }
    }
}
