/*
 * Forwards debug and error messages to android.util.Log under SettingsCommon.LOG_TAG, dropping
 * them when SettingsCommon.toLog is off; the flag is read on every call.
 */
package com.ixmeno.lib.exchange.common;

import com.ixmeno.lib.utils.SettingsCommon;

/**
 * android.util.Log under SettingsCommon.LOG_TAG, written only while SettingsCommon.toLog is on.
 */
public class Log
{
	public static void d(String sMessage)
	{
		if (SettingsCommon.toLog)
			android.util.Log.d(SettingsCommon.LOG_TAG, sMessage);
	}

	public static void e(String sMessage)
	{
		if (SettingsCommon.toLog)
			android.util.Log.e(SettingsCommon.LOG_TAG, sMessage);
	}
}
