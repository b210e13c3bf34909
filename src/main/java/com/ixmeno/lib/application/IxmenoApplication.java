/*
 * Sets up the process-wide settings when the application starts: onCreate keeps the application
 * context for getContext and fills the SettingsCommon fields, then calls checkSettings once they
 * are all assigned.
 */
package com.ixmeno.lib.application;

import android.app.Application;
import android.content.Context;

import com.ixmeno.lib.exchange.common.Files;
import com.ixmeno.lib.utils.SettingsCommon;

/**
 * The app's Application: fills the SettingsCommon values that the library reads.
 */
public class IxmenoApplication extends Application
{
	private final static String MAP_NAME = "wifi.map";		//имя карты в assets/maps

	private static Context oContext = null;

	public static Context getContext()
	{
		return oContext;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		oContext = getApplicationContext();
		SettingsCommon.APP_PACKAGE = getPackageName();
		SettingsCommon.LOG_TAG = "IxmenoWifi";
		// For example, an external files folder /x/files gives /x/files/wifi.map.
		SettingsCommon.sMapFileName = Files.getExternalPath(this) + "/" + MAP_NAME;
		SettingsCommon.checkSettings();
	}
}
