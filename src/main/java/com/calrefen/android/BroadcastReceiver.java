/*
 * Starts NetworkService when the device finishes booting and whenever a connectivity change leaves
 * an available network; with no network it only logs. Starting a service that is already running
 * just delivers another onStartCommand, which makes NetworkService try to connect again, so
 * repeated broadcasts lead to repeated connection attempts rather than extra services.
 */
package com.calrefen.android;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrefen.log.Logger;

/**
 * 开机及网络变化接收器。
 */
public class BroadcastReceiver extends android.content.BroadcastReceiver {

	private ConnectivityManager connectivityManager;
	private NetworkInfo networkInfo;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
			Intent service = new Intent(context, NetworkService.class);
			context.startService(service);
		}
		else if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)){
			connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();
			if(networkInfo != null && networkInfo.isAvailable()){
				Logger.debug("当前网络名称：%s", networkInfo.getTypeName());
				Intent service = new Intent(context, NetworkService.class);
				context.startService(service);
			}
			else{
				Logger.debug("没有可用网络。");
			}
		}
	}

}
