/*
 * Base activity that draws a two-tone background view under a content container and sends every
 * setContentView call into that container. While the activity is resumed, it keeps the screen on
 * if the "EnableLockSleep" preference allows it (default true) and listens for the relogin
 * broadcast. onResume adds the screen flag and registers the receiver; onPause undoes both.
 * Permission results are forwarded to PermissionHelper.
 */
package com.midatia.ezaudiocut_android.ui.common;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;
import com.midatia.ezaudiocut_android.R;

import permission.PermissionHelper;

import app.ui.action.WechatPayReceiver;

public class BaseActivity extends AppCompatActivity {
    public ImageButton backBtn;
    private FrameLayout container;
    /**
     * Set true in onResume once the keep-screen-on flag is added; onPause clears the flag only
     * when this is set.
     */
    private boolean bEnble = false;
    private BroadcastReceiver mReceiver = null;
    public TextView titleTextView;

    void addNotice() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("EZAlbeTia_MT_Need_Relogin");
        this.mReceiver = new WechatPayReceiver(7, this);
        // On API 33 and later, flag 4 is Context.RECEIVER_NOT_EXPORTED, so other apps cannot
        // deliver this action. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.mReceiver, intentFilter, 4);
        } else {
            registerReceiver(this.mReceiver, intentFilter);
        }
    }

    public boolean isTablet() {
        // The value 15 masks the screen-layout size bits. Sizes 3 (large) and 4 (xlarge) count as
        // a tablet.
        return (getResources().getConfiguration().screenLayout & 15) == 3 || (getResources().getConfiguration().screenLayout & 15) == 4;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (isTablet()) {
            // Tablets get 10 (full sensor) so they can rotate freely; phones are locked to 1
            // (portrait).
            setRequestedOrientation(10);
        } else {
            setRequestedOrientation(1);
        }
        Drawable background = ContextCompat.getDrawable(this, R.color.colorWhite);
        getWindow().setBackgroundDrawable(background);
        getWindow().setNavigationBarColor(getColor(R.color.colorWhite));
        getWindow().setStatusBarColor(getColor(R.color.colorPrimary));
        // The background view is added to the root before the container, so it draws underneath
        // the content.
        View twoToneBackgroundView = new TwoToneBackgroundView(this, this);
        twoToneBackgroundView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout frameLayout = new FrameLayout(this);
        this.container = frameLayout;
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout frameLayout2 = new FrameLayout(this);
        frameLayout2.addView(twoToneBackgroundView);
        frameLayout2.addView(this.container);
        // super is called directly because the override would add frameLayout2 into container,
        // which is its own child.
        super.setContentView(frameLayout2);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setElevation(0.0f);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.bEnble) {
            // 128 is WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON.
            getWindow().clearFlags(128);
        }
        removeNotice();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.getInstance().getClass();
        PermissionHelper.dispatchPermissionResult(requestCode, this, grantResults, permissions);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (((SharedPreferences) EZAlbeTiaAPP.instance.prefsManager.preferences).getBoolean("EnableLockSleep", true)) {
            this.bEnble = true;
            getWindow().addFlags(128);
        }
        addNotice();
    }

    @Override
    public void setContentView(View view) {
        // Any previous content is removed first, so the container holds one content view. Before
        // onCreate builds the container, the call falls back to the platform behaviour.
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            this.container.addView(view);
            return;
        }
        super.setContentView(view);
    }

    void removeNotice() {
        // The field is nulled after unregistering, so a second call does nothing.
        BroadcastReceiver broadcastReceiver = this.mReceiver;
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            this.mReceiver = null;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Passing the container as parent, without attaching, gives the layout its FrameLayout
        // params from the XML. The view then goes through the View override above.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, this.container, false));
    }

    public void showReloginNotice() {
        // Builds a two-button alert: the negative button uses the close string, and each button
        // gets a DialogClickListener with its own index. The dialog is shown at once.
        AlertDialog create = new AlertDialog.Builder(this).setTitle("需要重新登录").setMessage("用户已经在其他地方登录或者登录超时").setNegativeButton(getString(R.string.close), new DialogClickListener(1, this)).setPositiveButton("立即登录", new DialogClickListener(0, this)).create();
        create.setOnShowListener(new DialogShowListener(0));
        create.show();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        FrameLayout frameLayout = this.container;
        if (frameLayout != null) {
            frameLayout.removeAllViews();
            this.container.addView(view, layoutParams);
            return;
        }
        super.setContentView(view, layoutParams);
    }
}
