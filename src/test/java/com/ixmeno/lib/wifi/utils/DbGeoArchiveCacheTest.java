/*
 * Tests DbGeoArchiveCache on a points database written directly with SQLite; writePoints, also
 * used by the start-screen tests, builds the wifi_ini settings table and the WIFI_SPOTS squares.
 */
package com.ixmeno.lib.wifi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class DbGeoArchiveCacheTest
{
	/**
	 * Writes a points database at sPath: DATE 1500, squares a, b and c'd, and LAYER 3 if asked.
	 */
	public static void writePoints(String sPath, boolean bWithLayer)
	{
		// openOrCreateDatabase does not make folders, so the parent is created first.
		new File(sPath).getParentFile().mkdirs();
		SQLiteDatabase oDB = SQLiteDatabase.openOrCreateDatabase(sPath, null);
		oDB.execSQL("create table wifi_ini (NAME text, VALUE text)");
		oDB.execSQL("insert into wifi_ini values ('DATE', '1500')");
		if (bWithLayer)
			oDB.execSQL("insert into wifi_ini values ('LAYER', '3')");
		oDB.execSQL("create table WIFI_SPOTS (square text primary key, spots text)");
		// 'c''d' is SQL's doubled quote and stores the square c'd, used below to select a name
		// containing a quote.
		oDB.execSQL("insert into WIFI_SPOTS values ('a', '1'), ('b', '2'), ('c''d', '3')");
		oDB.close();
	}

	@Test
	public void openReadsIniAndSelectsSquares() throws Exception
	{
		Context oContext = RuntimeEnvironment.getApplication();
		String sPath = DbGeoArchiveCache.getPath(oContext);
		writePoints(sPath, true);
		DbGeoArchiveCache oCache = new DbGeoArchiveCache(oContext).open();
		assertEquals(3, oCache.getLevel());
		// The stored DATE 1500 is expected back as 1500000.
		assertEquals(1500000L, oCache.getDate());
		Cursor oCursor = oCache.getReadSquaresCursor(new HashSet<>(Arrays.asList("a", "c'd")));
		assertEquals(2, oCursor.getCount());
		oCursor.close();

		oCache.close();
		// The file is deleted because writePoints uses plain create table, which fails on an
		// existing table.
		SQLiteDatabase.deleteDatabase(new File(sPath));
		writePoints(sPath, false);
		// Without the LAYER row the reopened cache must not be ready.
		assertFalse(oCache.open().isReady());
		oCache.close();
	}
}
