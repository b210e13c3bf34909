/*
 * Keeps one shared handle on the reviews database: getInstance builds it from the application
 * context and opens it on first use, and later calls return the same object. The table maps a
 * square key to its reviews text, and getPath gives the file's location without opening it.
 */
package com.ixmeno.lib.wifi.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixmeno.lib.exchange.common.Files;
import com.ixmeno.lib.utils.SDSQLiteOpenHelper;

/**
 * Singleton over the reviews archive, wifi_reviews.db, beside the points cache.
 */
public class DbReviewArchiveCache
{
	private final static String DATABASE_TABLE = "WIFI_REVIEWS";
	private final static int DATABASE_VERSION = 1;
	private final static String DATABASE_NAME = "wifi_reviews.db";

	private static DbReviewArchiveCache oAdapter = null;

	public static DbReviewArchiveCache getInstance(Context oContext)
	{
		if(oAdapter == null)
			oAdapter = new DbReviewArchiveCache(oContext.getApplicationContext()).open();
		return oAdapter;
	}

	private SDSQLiteOpenHelper dbHelper;

	private DbReviewArchiveCache(Context oContext)
	{
		// Store mode 1 keeps the file in the external files folder, matching the path getPath
		// builds.
		dbHelper = new SDSQLiteOpenHelper(oContext, DATABASE_NAME, null, DATABASE_VERSION, 1, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase _db)
			{
				_db.execSQL("create table " + DATABASE_TABLE + " (square text primary key, reviews text);");
			}

			@Override
			public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion)
			{
				// Any version change drops the table, so stored reviews are lost and an empty
				// table is made.
				_db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
				onCreate(_db);
			}
		};
	}

	public DbReviewArchiveCache open()
	{
		dbHelper.reopen();
		return this;
	}

	public void close()
	{
		dbHelper.close();
	}

	public static String getPath(Context oContext)
	{
		return Files.getExternalPath(oContext) + "/databases/" + DATABASE_NAME;
	}
}
