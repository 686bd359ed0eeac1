/*
 * Splash screen that goes full screen and starts a LaunchTask, either on the main thread or on a
 * new thread. navigateNext sends the user to the main screen or to the user agreement screen.
 */
package com.midatia.ezaudiocut_android;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.midatia.ezaudiocut_android.ui.common.BaseActivity;
import com.midatia.ezaudiocut_android.ui.setting.UserAgreementActivity;
import com.midatia.ezaudiocut_android.user.UserSession;

import compat.DisplayCutoutHelper;

import startup.LaunchTask;

public class LaunchScreenActivity extends BaseActivity {

	/**
	 * Both branches finish this activity right after starting the next one, so Back does not
	 * return to the splash screen, and the empty animation resources replace the default
	 * transition.
	 */
	public final void navigateNext(){
		if(UserSession.getInstance().agreedUserAgreement){
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.empty,R.anim.empty);
		}else{
			Intent intent = new Intent(this, UserAgreementActivity.class);  //显示用户协议
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.empty,R.anim.empty);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// From Android 9 on, the window is set up through the cutout helper; older versions
		// instead drop the title bar and set the fullscreen flag.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			DisplayCutoutHelper.setCutoutMode(lp);
			getWindow().setAttributes(lp);
		}
		else
		{
			// requestFeature must be called before any content is added (BaseActivity.onCreate adds
			// its background), or it throws an exception.
			getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_launch_screen);

		// Lays content out under the system bars and hides the navigation bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

		// When initialization has already finished, the task runs on the main thread after 50 ms
		// with argument 0; otherwise it runs at once on a new thread with argument 1.
		if(EZAlbeTiaAPP.instance.bInitFinished)
			new Handler(Looper.getMainLooper()).postDelayed(new LaunchTask(this, 0), 50);
		else
			(new Thread(new LaunchTask(this,1))).start();
	}
}
