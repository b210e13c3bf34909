/*
 * Drives the start screen with Robolectric in four cases: a first start must mark map, points and
 * reviews installed and open MainMapActivity; a start with files present must go straight to the
 * map; a start with the child extra must only finish; and a map path with no file must show an
 * ERROR toast and stay. waitFor lets posted work reach the main looper, and tearDown calls
 * DbGeoArchiveCache.destroy after each test.
 */
package com.ixmeno.wifi.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixmeno.lib.exchange.common.Files;
import com.ixmeno.lib.utils.Intents;
import com.ixmeno.lib.utils.SettingsCommon;
import com.ixmeno.lib.wifi.utils.DbGeoArchiveCache;
import com.ixmeno.lib.wifi.utils.DbGeoArchiveCacheTest;
import com.ixmeno.lib.wifi.utils.DbReviewArchiveCache;
import com.ixmeno.wifi.gui.map.MainMapActivity;
import com.ixmeno.wifi_new.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CheckStartActivityTest
{
	private final Application oApp = RuntimeEnvironment.getApplication();

	@After
	public void tearDown()
	{
		DbGeoArchiveCache.destroy();
	}

	private void waitFor(Activity oActivity)
	{
		// Polls for up to 200 rounds of 25 ms, about 5 seconds, idling the main looper each round
		// so callbacks posted to it run; it stops early once the activity finishes or any toast is
		// shown.
		for (int i = 0; i < 200 && !oActivity.isFinishing() && ShadowToast.getTextOfLatestToast() == null; i++)
		{
			try { Thread.sleep(25); } catch (InterruptedException e) { }
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void prepareInstalled() throws Exception
	{
		// Creates an empty map file and a points database with LAYER 3 at the paths the app uses.
		new File(SettingsCommon.sMapFileName).createNewFile();
		DbGeoArchiveCacheTest.writePoints(DbGeoArchiveCache.getPath(oApp), true);
	}

	@Test
	public void firstStartInstallsAllAndOpensMap() throws Exception
	{
		// Expects Intents.sPackage to hold the package before any activity is built.
		assertEquals(oApp.getPackageName(), Intents.sPackage);
		Intent oLaunch = oApp.getPackageManager().getLaunchIntentForPackage(oApp.getPackageName());
		// The activity class is taken from the manifest's launch intent, so this checks which
		// screen the app starts on.
		Activity oActivity = Robolectric.buildActivity(Class.forName(oLaunch.getComponent().getClassName()).asSubclass(Activity.class), oLaunch).setup().get();
		waitFor(oActivity);

		assertTrue(oActivity.isFinishing());
		assertEquals(MainMapActivity.class.getName(), shadowOf(oActivity).getNextStartedActivity().getComponent().getClassName());
		String sInstalled = oApp.getString(R.string.update_win_installed);
		for (int nId : new int[] {R.id.btn_map, R.id.btn_points, R.id.btn_reviews})
			assertEquals(sInstalled, ((TextView) oActivity.findViewById(nId)).getText().toString());
		assertEquals(View.VISIBLE, oActivity.findViewById(R.id.pb_reviews).getVisibility());
		assertEquals(100, ((ProgressBar) oActivity.findViewById(R.id.pb_map)).getProgress());
		// The copied map must be 2048 bytes, showing the asset was written over sMapFileName.
		assertEquals(2048, new File(SettingsCommon.sMapFileName).length());
		assertTrue(new File(DbReviewArchiveCache.getPath(oApp)).exists());
		DbGeoArchiveCache oCache = DbGeoArchiveCache.getInstance();
		// The shared points cache must be ready with the installed data's level, date and 3
		// squares.
		assertTrue(oCache.isReady());
		assertEquals(5, oCache.getLevel());
		assertEquals(1700000000000L, oCache.getDate());
		assertEquals(3, oCache.getSize());
	}

	@Test
	public void laterStartOpensMapWithoutCopy() throws Exception
	{
		prepareInstalled();
		Activity oActivity = Robolectric.buildActivity(CheckStartActivity.class).setup().get();
		// No waitFor here: the screen must finish during setup.
		assertTrue(oActivity.isFinishing());
		assertEquals(MainMapActivity.class.getName(), shadowOf(oActivity).getNextStartedActivity().getComponent().getClassName());
		// A length still 0 shows the empty map from prepareInstalled was not overwritten.
		assertEquals(0, new File(SettingsCommon.sMapFileName).length());
	}

	@Test
	public void childStartOnlyFinishes() throws Exception
	{
		prepareInstalled();
		Intent oIntent = new Intent(oApp, CheckStartActivity.class).putExtra("child", true);
		Activity oActivity = Robolectric.buildActivity(CheckStartActivity.class, oIntent).setup().get();
		assertTrue(oActivity.isFinishing());
		// With the child extra nothing is started after finishing.
		assertNull(shadowOf(oActivity).getNextStartedActivity());
	}

	@Test
	public void missingMapShowsErrorAndStays()
	{
		SettingsCommon.sMapFileName = Files.getExternalPath(oApp) + "/absent.map";
		Activity oActivity = Robolectric.buildActivity(CheckStartActivity.class).setup().get();
		waitFor(oActivity);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ERROR:"));
		assertFalse(oActivity.isFinishing());
		assertNull(shadowOf(oActivity).getNextStartedActivity());
	}
}
