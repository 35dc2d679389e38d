/*
 * A background Service that, once created, posts message 1 to a handler every 2 seconds. The
 * handler checks whether the app's own process is in the background and, if it is, reads the
 * active network. The timer runs on its own thread, so its work is passed to a Handler built on
 * the main thread while the service object is constructed. onDestroy cancels the timer so no more
 * messages follow, and logout stops the service and opens MainActivity in a new task.
 */
package cn.calbetor.lingqianba;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import cn.calbetor.lingqianba.util.Utils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainServer extends Service {
	/**
	 * One timer is shared by onCreate and onDestroy, and a cancelled Timer cannot be scheduled
	 * again, so each service instance schedules it only once.
	 */
	private final Timer timerMail = new Timer();
	private static final String PackageName = "cn.calbetor.lingqianba";
	private ActivityManager activityManager = null;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		// The first run is after 2000 ms and then every 2000 ms at a fixed delay, until onDestroy
		// cancels the timer.
		timerMail.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				// mHandler is set by a field initialiser during construction, before onCreate
				// runs, so it is ready when the timer first fires.
				mHandler.sendMessage(message);
			}
		}, 2000, 2000);
		super.onCreate();
	}
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			try {
				// isBackground returns false both in the foreground and when the package's process
				// is not in the list.
				if (isBackground(MainServer.this)) {
					ConnectivityManager manager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo networkinfo = manager.getActiveNetworkInfo();
					if (networkinfo != null) {
						if(Utils.isTuichu){
							
						}
					}
				} else {
					if(Utils.isTuichu){
						
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Returning false lets the Handler fall through to its own handleMessage.
			return false;
		}
	});
	private boolean isBackgroundRunning() {
        // The manager is stored in the field on every call, and at most 100 tasks are scanned.
        activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null)
            return false;
        // get running tasks
        List<ActivityManager.RunningTaskInfo> processList = activityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo process : processList) {
			// startsWith also matches sub-packages of PackageName.
			if (process.baseActivity.getPackageName().startsWith(PackageName)) {
				return true;
			}
		}
        return false;
    }
	
	public static boolean isBackground(Context context) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				// Any importance other than IMPORTANCE_FOREGROUND, for example a visible or
				// service process, counts as background.
				if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Log.i("zjh", "处于后台"+appProcess.processName);
					return true;
				} else {
					Log.i("zjh", "处于前台"+appProcess.processName);
					return false;
				}
			}
		}
		return false;
	}
	@Override
	public void onDestroy() {
		if(timerMail!=null){
			timerMail.cancel();
		}
		
		super.onDestroy();
	}
	public void logout() {
		stopSelf();
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context,
		// not from an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplicationContext().startActivity(i);
	}
}
