/*
 * Relays connectivity broadcasts to a NetworkMonitor: it sends the lowercased network type and
 * subtype to the current web view, tells the settings manager, then updates the monitor's
 * connected flag.
 */
package com.dalvovio.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

class ConnectivityReceiver extends BroadcastReceiver {
	final NetworkMonitor monitor;
	
	ConnectivityReceiver(NetworkMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (!action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			return;
		}
		NetworkInfo ni = intent.getParcelableExtra("networkInfo");

		String netType = ni.getTypeName();
		String netSubtype = ni.getSubtypeName();
		this.monitor.sendNetworkType(netType.toLowerCase(),
				netSubtype != null ? netSubtype.toLowerCase() : "");

		SettingsManager.getInstance().onNetworkChanged();
		// The extra defaults to false, so a broadcast without it counts as connected.
		boolean noConnectivity = intent.getBooleanExtra("noConnectivity",
				false);
		this.monitor.setConnected(!noConnectivity);
	}
}
