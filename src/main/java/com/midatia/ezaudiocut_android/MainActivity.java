package com.midatia.ezaudiocut_android;

import action.DelayedTask;
import app.ui.action.WechatPayReceiver;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import broadcast.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.midatia.ad.mob.RMBannerAD;
import com.midatia.ezaudiocut_android.ui.common.BackHandleFragment;
import com.midatia.ezaudiocut_android.ui.common.BaseActivity;

import compat.ItemSelectListener;
import compat.ViewCompatHelper;

import holder.ActivityHolder;

import listeners.PresetSelectListener;

import logging.NavigationLogger;

import navigation.NavController;
import navigation.ViewFunction;

import navigationui.ActionBarListener;
import navigationui.AppBarConfiguration;
import navigationui.NavViewListener;

import sequences.FilteringSequence;
import sequences.SequenceIterator;
import sequences.SequenceUtils;
import sequences.TransformingSequence;
import sequences.ViewSequence;

import version.AdvancedVersionChecker;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;

/**
 * Hosts the bottom navigation, the banner ad and the local notice receiver; the receiver is
 * registered only between onStart and onStop.
 */
public class MainActivity extends BaseActivity {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public LocalBroadcastManager broadcastManager;
    public NavController navController;
    public BottomNavigationView navView;
    public RMBannerAD bannerAd;

    public Boolean bannerAdShown = false;

    public WechatPayReceiver noticeReceiver;

    /**
     * Unregisters any existing receiver first, so repeated onStart calls never leave two receivers
     * registered for the same action.
     */
    public final void addNotice() {
        removeNotice();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("Notice_Rapid_Edit_Audio");
        this.noticeReceiver = new WechatPayReceiver(3, this);
        this.broadcastManager.registerReceiver(this.noticeReceiver, intentFilter);
    }

    /**
     * Retries every 5000 ms on the main looper until an ActivityHolder instance exists and the
     * bannerBg view is found; once bannerAdShown is true it stops rescheduling.
     */
    public final void loadBannerAd() {
        Log.e("CCCCCCCCCCC", "recursionLoadAd _______________ In");
        Reference holderReference = ActivityHolder.instanceRef;
        // Both the holder reference and its referent may be null; either case falls through to the
        // delayed retry.
        if ((holderReference != null ? (ActivityHolder) holderReference.get() : null) != null && !this.bannerAdShown) {
            RMBannerAD rMBannerAD = (RMBannerAD) findViewById(R.id.bannerBg);
            this.bannerAd = rMBannerAD;
            boolean z;
            // A missing bannerBg view leaves bannerAdShown false, so the retry below is scheduled
            // again.
            if (rMBannerAD != null) {
                rMBannerAD.setupADUnitID("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
                if (!AdvancedVersionChecker.isAdvancedVersion()) {
                    Log.e("DDDDDDDDD", "DDDD load AD() ---true");
                }
                z = true;
            } else {
                z = false;
            }
            this.bannerAdShown = z;
            Log.e("CCCCCCCCCCC", "setupBannerADIfNeed Succeed ---");
            // Success returns here, which is the only path that skips the delayed retry.
            if (this.bannerAdShown) {
                return;
            }
        } else {
            Log.e("CCCCCCCCCCC", "setupBannerADIfNeed Failed ---");
        }
        // Try again later until the banner could be set up
        new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(24, this), 5000L);
    }

    /**
     * Gives each BackHandleFragment inside a NavHostFragment the first chance to consume back; the
     * first one returning true stops the default behaviour.
     */
    @Override
    public final void onBackPressed() {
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
        // Raises this thread's scheduling priority; lower numbers mean higher priority, so -16
        // sits above the default of 0.
        android.os.Process.setThreadPriority(-16);
        setContentView(R.layout.activity_main);
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.nav_view);
        this.navView = bottomNavigationView;
        int navHostFragmentId = R.id.nav_host_fragment;
        View hostView;
        // From API 28 the view lookup throws by itself when the id is missing; below that the null
        // check gives the same failure.
        if (Build.VERSION.SDK_INT >= 28) {
            hostView = (View) ViewCompatHelper.requireViewById(this, navHostFragmentId);
        } else {
            hostView = findViewById(navHostFragmentId);
            if (hostView == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }
        // Walk up from the host view and take the first NavController found on it or a parent
        ViewSequence viewSequence = SequenceUtils.generateSequence(hostView, new ViewFunction(7));
        ViewFunction navControllerFunction = new ViewFunction(8);
        TransformingSequence transformingSequence = new TransformingSequence(viewSequence, navControllerFunction, 1);
        FilteringSequence filteringSequence = new FilteringSequence(transformingSequence);
        SequenceIterator iterator = new SequenceIterator(filteringSequence);
        // The first element yielded is the NavController closest to the host view; an empty
        // sequence yields null.
        NavController findNavController = (NavController) (!iterator.hasNext() ? null : iterator.next());
        if (findNavController == null) {
            throw new IllegalStateException("Activity " + this + " does not have a NavController set on "
                    + navHostFragmentId);
        }
        this.navController = findNavController;
        // These three destinations count as top level for the app bar; the loop bound 3 must match
        // the array length.
        int[] topLevelDestinations = {R.id.navigation_audiolist, R.id.navigation_dashboard, R.id.navigation_cliplist};
        HashSet<Integer> topLevelSet = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            topLevelSet.add(topLevelDestinations[i]);
        }
        // The null second argument leaves the app bar without the extra object that constructor
        // takes besides the top-level set.
        AppBarConfiguration build = new AppBarConfiguration(topLevelSet, null);
        this.navController.addOnDestinationChangedListener(new ActionBarListener(this, build));
        NavController navController2 = this.navController;
        bottomNavigationView.setOnItemSelectedListener(new ItemSelectListener(3, navController2));
        // The view is held weakly so the destination listener does not keep the activity's view
        // alive after destruction.
        WeakReference<BottomNavigationView> navViewReference = new WeakReference<>(bottomNavigationView);
        navController2.addOnDestinationChangedListener(new NavViewListener(navViewReference, navController2));
        this.navController.addOnDestinationChangedListener(new NavigationLogger());
        getSupportFragmentManager();
        // Set after setOnItemSelectedListener; if both setters write to the same slot, this
        // listener replaces the navigation one.
        bottomNavigationView.setOnNavigationItemSelectedListener(new PresetSelectListener(18, this));
        loadBannerAd();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Covers the case where onStop did not run; removeNotice is a no-op when nothing is
        // registered.
        removeNotice();
    }

    @Override
    public final void onStart() {
        super.onStart();
        addNotice();
    }

    @Override
    public final void onStop() {
        super.onStop();
        removeNotice();
    }

    public final void removeNotice() {
        WechatPayReceiver wechatPayReceiver = this.noticeReceiver;
        if (wechatPayReceiver != null) {
            this.broadcastManager.unregisterReceiver(wechatPayReceiver);
            this.noticeReceiver = null;
        }
    }
}
