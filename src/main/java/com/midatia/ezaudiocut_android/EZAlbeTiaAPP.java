/*
 * Sets up the application process. The static block loads the native libraries. onCreate publishes
 * the singleton in instance, builds the preference and user managers and then calls initServices,
 * which does the rest of startup only once the user agreement has been accepted. That path
 * registers a receiver, lifecycle callbacks and this object as a process lifecycle observer, sets
 * the project root used by RMPrj, reads a pitch setting into RMFilter, configures the downloader
 * and database, and starts a TaskRunner thread. Without agreement it only sets bInitFinished,
 * which LaunchScreenActivity checks to choose how it continues.
 */
package com.midatia.ezaudiocut_android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.midatia.core.RMFilter;
import com.midatia.core.RMPrj;
import com.midatia.ezaudiocut_android.db.RMAudioListModelDAO;
import com.midatia.ezaudiocut_android.db.RMClipsListModelDAO;
import com.midatia.ezaudiocut_android.db.RMDataBaseHelper;
import com.midatia.ezaudiocut_android.ui.common.WeakActivityRef;
import com.midatia.ezaudiocut_android.user.UserSession;

import app.ui.action.WechatPayReceiver;
import app.ui.action.TaskRunner;

import dialog.EditSession;

import ad.AdOperationHelper;

import version.AdvancedVersionChecker;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import handler.MainHandlerCallback;

import prefs.PresetSelectListener;

import startup.LifecycleCallbacks;

import app.albetia.StorageDirs;

import startup.AppInitListener;

import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;

public class EZAlbeTiaAPP extends Application implements LifecycleEventObserver {
    static public EZAlbeTiaAPP instance;
	public AdvancedVersionChecker adHelper;//添加广告操作Helper
	public StorageDirs storageHelper; //管理外部存储，文件目录存放规则的Helper
	public boolean bInitFinished = false;

	public EditSession workQueue;
	public RMAudioListModelDAO audioListDao;
	public RMClipsListModelDAO clipsListDao;
	public WeakActivityRef uiState;
	public AppInitListener activityHolder;

	/**
	 * Bound to the main looper, so the messages it receives, such as the low-space notice, are
	 * handled on the UI thread by MainHandlerCallback.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper(), new MainHandlerCallback(5,this));

	public PresetSelectListener prefsManager;
	public UserSession userManager;

	/**
	 * Calls AudioManager.getOutputLatency(int) by reflection for the music stream; if the audio
	 * service is null or one of the caught reflective errors occurs, the result is 0.
	 */
	public final int getAudioOutputLatency()
	{
		Object object = getSystemService(Context.AUDIO_SERVICE);
		if (object == null)
			return 0;

		int nOutputLatency = 0;
		try {
			AudioManager mAudioManager = (AudioManager) object;

			Method method = mAudioManager.getClass().getMethod("getOutputLatency", int.class);

			nOutputLatency = (Integer) method.invoke(mAudioManager, AudioManager.STREAM_MUSIC);
		} catch (NoSuchMethodException e) {

		} catch (IllegalAccessException e) {

		} catch (IllegalArgumentException e) {

		} catch (InvocationTargetException e) {

		}
		return nOutputLatency;
	}

	/**
	 * Needs instance to be set, which onCreate does.
	 */
	public static boolean hasExternalAudioDevice()
	{
		AudioManager usbAudioManager = (AudioManager) instance.getSystemService(Context.AUDIO_SERVICE);
		if(usbAudioManager == null )
			return false;

		boolean bHasExternalDevice = false;
		// Returns true at the first output device of a listed wired, Bluetooth, USB, HDMI, IP or
		// line type. With only unlisted outputs such as the built-in speaker, or an empty list, it
		// returns false.
		AudioDeviceInfo[] rec_devices = usbAudioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);//获取输出设备
		for (AudioDeviceInfo oneDevice : rec_devices)
		{
			if( oneDevice.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET  //3
					|| oneDevice.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES //4
					|| oneDevice.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP  //8
					|| oneDevice.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO //7
					|| oneDevice.getType() == AudioDeviceInfo.TYPE_USB_HEADSET //22
					|| oneDevice.getType() == AudioDeviceInfo.TYPE_USB_DEVICE //11
					|| oneDevice.getType() == AudioDeviceInfo.TYPE_HDMI //9
					|| oneDevice.getType() == AudioDeviceInfo.TYPE_HDMI_ARC //10
					|| oneDevice.getType() == AudioDeviceInfo.TYPE_IP //20
					|| oneDevice.getType() == AudioDeviceInfo.TYPE_LINE_DIGITAL //6
					|| oneDevice.getType() == AudioDeviceInfo.TYPE_LINE_ANALOG) //5
			{
				bHasExternalDevice = true;
				break;
			}
		}
		return bHasExternalDevice;
	}


	@Override
	public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

		Log.d("Lifecycle Event", event.toString());
		Log.d("Lifecycle source", source.toString());

		// Runs each time the process comes to the foreground, because initServices registers this
		// object with the process lifecycle, and only after the agreement was accepted.
		if(event == Lifecycle.Event.ON_START){
			//检查剩下的空间
			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			long blockSize = stat.getBlockSizeLong();
			long availableBlocks = stat.getAvailableBlocksLong();
			// Free bytes are block size times available blocks, for example 4096 × 200000 =
			// 819,200,000.
			long result = blockSize * availableBlocks;
			Log.d("Free Sapce", "blockSize : " + blockSize + ";   availableBlocks : " + availableBlocks + ";     result : "+ result +";" );
			Log.d("Free Sapce", "result : " + result / 1000000000.0 +"GB;" );

			// The threshold is 1024³ = 1,073,741,824 bytes, so the 819,200,000 example posts the
			// notice. The log above divides by 10⁹ and would show 0.8192GB.
			if(result < 1024 * 1024 * 1024) {
				//剩下空间不足的时候提示
				String title = getString(R.string.free_space_low_notice);

				// The title travels in the message's data bundle under the key title, for
				// mainHandler's callback to read.
				Message msg = new Message();
				msg.what = 20001;
				Bundle bundle = new Bundle();
				bundle.putString("title", title);
				msg.setData(bundle);
				mainHandler.sendMessage(msg);
			}

			if(adHelper != null && !AdvancedVersionChecker.isAdvancedVersion())
			{
				Reference activityRef = instance.uiState.activityRef;
				if((activityRef != null ? (Activity) activityRef.get() : null) != null)
				{
					if(AdOperationHelper.reference != null)
					{
						AdOperationHelper adOperationHelper = (AdOperationHelper)AdOperationHelper.reference.get();
					}
				}
			}
		}
	}

	public final void initServices(){
		// The setup below needs the user's agreement. Without it only bInitFinished is set, and
		// audioListDao stays null until getAudioListDao builds it.
		if(instance.userManager.agreedUserAgreement){
			//_____________________________________---------------移除广告通知的广播---------------_____________________________________
			IntentFilter intentFilterToBroadcast = new IntentFilter();
			intentFilterToBroadcast.addAction("Notice_Remove_AD");
			WechatPayReceiver payResultBroadcastReceiver = new WechatPayReceiver(2,EZAlbeTiaAPP.this);

			// From Android 13 on, the receiver is registered as not exported, so only this app's
			// broadcasts reach it; older versions take no such flag.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
				registerReceiver(payResultBroadcastReceiver, intentFilterToBroadcast, Context.RECEIVER_NOT_EXPORTED);
			else
				registerReceiver(payResultBroadcastReceiver, intentFilterToBroadcast);
			//_____________________________________---------------广播注册结束---------------_____________________________________

			registerActivityLifecycleCallbacks(new LifecycleCallbacks(0, this));
			ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

			adHelper = new AdvancedVersionChecker();

			StorageDirs storageDirs = new StorageDirs();
			storageDirs.context = this;
			storageHelper = storageDirs;

			String clipsDir = storageDirs.getClipsDir();
			// The native and Java copies of the root are set together; RMPrj.saveAtomically builds
			// its .bak and .prj paths from the Java field.
			RMPrj.SetProjectRootFolder(clipsDir);
			RMPrj.projectRootFolder = clipsDir;

			// The value is false when the UseNewPitch key has never been stored.
			RMFilter.useHighQuality = ((SharedPreferences) prefsManager.preferences).getBoolean("UseNewPitch", false);

			//_____________________________________---------------下载器初始化---------------_____________________________________

			PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
					.setReadTimeout(20000)
					.setConnectTimeout(20000)
					.build();
			PRDownloader.initialize(this, config);
			//_____________________________________---------------下载器初始化结束---------------_____________________________________

			workQueue = new EditSession(11);

			//------------------------------------------- 创建数据库 -------------------------------------------
			RMDataBaseHelper.createDBifNeed(this);
			audioListDao = new RMAudioListModelDAO(this);

			uiState = new WeakActivityRef(0);

			new Thread(new TaskRunner(23, this)).start();
		}else{
			bInitFinished = true;
		}

	}

	static {
		// Runs once when the class is initialized, before onCreate, so the libraries are loaded
		// from the start of onCreate. If a library cannot be found, loadLibrary throws
		// UnsatisfiedLinkError and class initialization fails.
		System.loadLibrary("AudioEnergyLib");
		System.loadLibrary("ObjCoreLib");
		System.loadLibrary("RMFFMpegLib");
		System.loadLibrary("RMFilterLib");
		System.loadLibrary("RMNNRLib");
		System.loadLibrary("lamemp3");
		System.loadLibrary("RMWavFileLib");
		System.loadLibrary("libFLAC");
	}

	@Override
	public final void onCreate() {
		super.onCreate();
		// instance is set first because initServices and hasExternalAudioDevice read it.
		instance = this;

		prefsManager = new PresetSelectListener(this);
		userManager = new UserSession(this);

		// prefsManager and userManager must exist before this call, which reads both.
		initServices();
	}

	public final RMAudioListModelDAO getAudioListDao(){
		// Builds the DAO lazily because initServices creates it only after agreement.
		if(audioListDao == null) {
			audioListDao = new RMAudioListModelDAO(instance);
		}
		return audioListDao;
	}
}
