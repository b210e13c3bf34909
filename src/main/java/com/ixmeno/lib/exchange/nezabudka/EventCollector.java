/*
 * Records an activity-open event by writing it through Log.d, so it shows only while
 * SettingsCommon.toLog is on.
 */
package com.ixmeno.lib.exchange.nezabudka;

import com.ixmeno.lib.exchange.base.nezabudka.ACTIVITIES;
import com.ixmeno.lib.exchange.common.Log;

/**
 * Stand-in for the statistics server's event collector, which is not part of this code: it only
 * logs the event.
 */
public class EventCollector
{
	public static void createEventActivityOpen(ACTIVITIES eActivity)
	{
		Log.d("event: activity open " + eActivity);
	}
}
