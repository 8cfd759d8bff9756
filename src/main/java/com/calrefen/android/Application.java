/*
 * Holds the process-wide instance, which onCreate stores and every static helper here relies on to
 * reach a context, so none of them may run before onCreate. onCreate also starts NetworkService,
 * whose socket callbacks use these helpers. The helpers create the app's data and external storage
 * folders, keep a persistent device UUID in the "device" preferences, check connectivity, look up
 * this app's top or launcher activity, show toasts on the main thread and post system
 * notifications, each under a new id.
 */
package com.calrefen.android;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calrefen.entities.Notification;
import com.calrefen.utils.StringUtils;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * 系统app.
 */
public class Application extends android.app.Application {
	
	/**
	 * Null until onCreate assigns it.
	 */
	private static Application application;
	
	/**
	 * 获取app实体.
	 * @return app实体对象。
	 */
	public static Application getInstance(){
		return application;
	}
	
	/**
	 * 获取应用程序数据目录。
	 * @return 数据目录全路径。
	 */
	public static String getAppDataDirectory(){
		// Gives the data directory joined with "data" and the package name; mkdirs runs only when
		// the folder is missing, and the path is returned whether or not creation succeeded.
		File file = new File(Environment.getDataDirectory().getAbsolutePath() + File.separator + "data" + File.separator + Application.getInstance().getPackageName());
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
	
	/**
	 * 获取存储设备上的存储目录。
	 * @return app存储目录。
	 */
	public static String getAppStorageDirectory(){
		String packageStr = Application.getInstance().getPackageName();
		// For "com.calrefen.android" the last dot is at 12, so the folder becomes "android" under
		// external storage; with no dot (-1) or a dot at 0 the whole package name is kept.
		int lastPointIndex = packageStr.lastIndexOf(".");
		if(lastPointIndex > 0){
			packageStr = packageStr.substring(lastPointIndex + 1);
		}

		File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + packageStr);
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}
	
	/**
	 * 获取UUID。
	 * @return uuid标识。
	 */
	public static String getUUID(){
		SharedPreferences preferences = Application.getInstance().getSharedPreferences("device", Context.MODE_PRIVATE);
		// A missing key reads as the default "", so the first call on a device falls through to
		// generating a new value.
		String uuid = preferences != null ? preferences.getString("uuid", "") : null;
		if(StringUtils.isNullOrEmpty(uuid)){
			// The 36-character random UUID minus its four hyphens leaves 32 hex characters; it is
			// saved at once so later calls return the same value.
			uuid = UUID.randomUUID().toString().replaceAll("-", "");
			setUUID(uuid);
		}
		return uuid;
	}
	
	/**
	 * 设置UUID。
	 * @param uuid 指定UUID标识。
	 */
	public static void setUUID(String uuid){
		SharedPreferences preferences = Application.getInstance().getSharedPreferences("device", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("uuid", uuid);
		// commit writes synchronously before returning.
		editor.commit();
	}
	
	/**
	 * 判断网络是否已连接。
	 * @return 网络已连接则返回true，否则返回false。
	 */
	public static boolean isNetworkConnected(){
		ConnectivityManager connectivityManager = (ConnectivityManager)Application.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no active network, which counts as not
		// connected.
		return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
	}
	
	/**
	 * 获取栈顶的活动名称。
	 * @return 返回栈顶活动类名。
	 */
	public static String getTopActivityName(){
		ActivityManager activityManager = (ActivityManager)Application.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 1000 tasks; the first one whose top or base activity belongs to
		// this package wins, and null means none matched.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1000);
		String myPackageName = Application.getInstance().getPackageName();
		for(ActivityManager.RunningTaskInfo runningTaskInfo : runningTaskInfos){
			if(runningTaskInfo.topActivity.getPackageName().equals(myPackageName) || runningTaskInfo.baseActivity.getPackageName().equals(myPackageName)){
				return runningTaskInfo.topActivity.getClassName();
			}
		}
		return null;
	}
	
	/**
	 * 获取主活动名称。
	 * @return 返回主活动名称。
	 */
	public static String getMainActivityName(){
		PackageManager packageManager = Application.getInstance().getPackageManager();
		// ACTION_MAIN with no category matches main activities of all installed apps, so the first
		// match from this package is taken, in the order PackageManager returns them.
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		String myPackageName = Application.getInstance().getPackageName();

		for(ResolveInfo resolveInfo : packageManager.queryIntentActivities(mainIntent, 0)){
			if(resolveInfo.activityInfo.packageName.equals(myPackageName)){
				return resolveInfo.activityInfo.name;
			}
		}
		return null;
	}
	
	/**
	 * 检测应用程序是否运行在后台。
	 * @return 如果应用程序运行在后台则返回true，否则返回false。
	 */
	public static boolean isRunInBackground(){
		ActivityManager activityManager = (ActivityManager)Application.getInstance().getApplicationContext().getSystemService (Context.ACTIVITY_SERVICE);
        String myPackageName = Application.getInstance().getPackageName();
        // Only the process named exactly as the package is checked; it counts as in background
        // whenever its importance is neither 100 nor 200, and false is returned when no such
        // process is listed.
        for(ActivityManager.RunningAppProcessInfo runningAppProcessInfo : activityManager.getRunningAppProcesses()){
        	if(runningAppProcessInfo.processName.equals(myPackageName)){
        		return runningAppProcessInfo.importance != 100 && runningAppProcessInfo.importance != 200;
        	}
        }
        return false;
	}
	
	public static void showToast(final String message, final int duration){
		// Posting to the main looper lets callers on any thread, such as the socket callbacks,
		// show a toast.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(getInstance().getApplicationContext(), message, duration).show();
			}
		});
	}
	
	/**
	 * Incremented on every notification so each gets its own id and earlier ones are not replaced;
	 * it restarts at 0 with the process.
	 */
	int notificationId = 0;
	/**
	 * 显示系统通知。
	 * @param notification 通知业务实体对象。
	 * @param pendingIntent 当通知被点击时触发的事件。
	 */
	public void showNotification(Notification notification, PendingIntent pendingIntent){
		android.app.Notification.Builder builder = new android.app.Notification.Builder(Application.getInstance().getApplicationContext());
		// Without a title the content becomes the title and no text is set; with a title the
		// content, if present, becomes the text.
		if(StringUtils.isNullOrEmpty(notification.getTitle())){
			builder.setContentTitle(notification.getContent());
		}
		else{
			builder.setContentTitle(notification.getTitle());
			if(!StringUtils.isNullOrEmpty(notification.getContent())){
				builder.setContentText(notification.getContent());
			}
		}
		// The small icon is found by the drawable name "logo" at run time; getIdentifier gives 0
		// when no such resource exists.
		builder.setSmallIcon(getResources().getIdentifier("logo", "drawable", getApplicationInfo().packageName));
		builder.setContentIntent(pendingIntent);
		builder.setDefaults(android.app.Notification.DEFAULT_ALL);
		builder.setAutoCancel(true);
		android.app.Notification appNotification = builder.build();
		
		NotificationManager notificationManager = (NotificationManager)Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId++, appNotification);
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before starting the service, because the service's connection path calls
		// getUUID, which needs the instance.
		Application.application = this;
		Intent intent = new Intent(getApplicationContext(), NetworkService.class);
		this.startService(intent);
	}
}
