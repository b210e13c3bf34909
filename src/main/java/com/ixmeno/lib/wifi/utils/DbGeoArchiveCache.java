/*
 * Keeps one shared handle on the wifi spots SQLite file that lives in the external databases
 * folder. open reopens the helper and reads a layer number and a date from the wifi_ini table,
 * which isReady, getLevel and getDate then report. The read methods query the WIFI_SPOTS table by
 * square id. getInstance creates and opens the handle lazily and destroy closes it, while close
 * and open let a caller replace the file on disk in between.
 */
package com.ixmeno.lib.wifi.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ixmeno.lib.application.IxmenoApplication;
import com.ixmeno.lib.exchange.common.Files;
import com.ixmeno.lib.exchange.common.Log;
import com.ixmeno.lib.utils.SDSQLiteOpenHelper;

import java.util.HashSet;

public class DbGeoArchiveCache
{
	
	private final static String DATABASE_TABLE_COMMON = "WIFI_SPOTS";			//имя таблицы кэша точек
	public final static String KEY_ID = "square";
	
	private final static int DATABASE_VERSION = 4;			//версия БД кэша точек
	private final static String DATABASE_NAME = "wifi_spots.db";		//имя БД кэша точек

	/**
	 * Shared instance; null until the first getInstance call and again after destroy.
	 */
	private static DbGeoArchiveCache	oAdapter = null;
	
	public static DbGeoArchiveCache getInstance()
	{
		if(oAdapter == null)
			oAdapter = new DbGeoArchiveCache(IxmenoApplication.getContext()).open();
		return oAdapter;
	}
	
	/**
	 * освобождение памяти для ресурсоемких объектов, описание
	 * которых хранится здесь
	 */
	public static void destroy()
	{
		if(oAdapter != null)
		{
			oAdapter.close();
			oAdapter = null;
		}
	}

	private Context oContext;
	private long nDate;
	/**
	 * Layer read from wifi_ini by open; it stays 0 when the row or table is missing or its value
	 * does not parse, so isReady returns false.
	 */
	private int nLevel = 0;
	
	private myDbGeoArcHelper	dbHelper;
	
	public DbGeoArchiveCache(Context _oContext)		//конструктор
	{
		this.oContext = _oContext;
		dbHelper = new myDbGeoArcHelper(oContext, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public DbGeoArchiveCache open()	throws SQLiteException//open DB
	{   
		// Reset first so a file without wifi_ini reads as not ready, while nDate keeps any value
		// from an earlier open.
		nLevel = 0;
		dbHelper.reopen();
		try{	//получим из базы уровень и версию
			SQLiteDatabase db = dbHelper.getDB();
			Cursor oCursor;
			String sWhere = "NAME = 'LAYER'";
			oCursor = db.query("wifi_ini", new String[] {"VALUE"}, sWhere, null, null, null, null);
			if (oCursor.moveToFirst())
			{
				nLevel = Integer.parseInt(oCursor.getString(0));
			}
			oCursor.close();
			sWhere = "NAME = 'DATE'";
			oCursor = db.query("wifi_ini", new String[] {"VALUE"}, sWhere, null, null, null, null);
			if (oCursor.moveToFirst())
			{
				nDate = Long.parseLong(oCursor.getString(0));
			}
			oCursor.close();
		}catch (Exception e) {}
		return this;
	}
	
	public void close()//close DB
	{   
		dbHelper.close();
	}
	public boolean isOnline(){
		return (dbHelper.getDBStatus() == 0);
	}
	public boolean isReady(){
		return (nLevel > 0);
	}
	
	public int getLevel(){
		return nLevel;
	}
	public long getDate(){
		// The stored value is in seconds and is turned into milliseconds, e.g. 1234 becomes
		// 1234000.
		return nDate * 1000;
	}
	public int getSize(){
		// -1 is returned when there is no database or the count query fails.
		int nSize = -1;
		SQLiteDatabase oDB = dbHelper.getDB();
		if (oDB == null) 
		{
			return nSize;
		}
		else
		{
			try{				
				Cursor oCursor = oDB.query(DATABASE_TABLE_COMMON, new String[] {KEY_ID}, null, null, null, null, null);
				nSize = oCursor.getCount();
				oCursor.close();
			}catch(Exception e)
			{
				Log.e("Database Exception: " + e.getMessage());
			}
		}
		return nSize;
	}
	public Cursor	getReadSquaresCursor(HashSet<String> oSquares) throws Exception
	{
		StringBuilder sb = new StringBuilder();
		sb.append("SQUARE IN (");
		for(String sId: oSquares)
		{
			// кавычки внутри идентификатора экранируются для SQL
			sb.append("'" + sId.replace("'", "''")  + "', ");
		}
		sb.append(")");		
		// Removes the separator after the last id, so ids a and b give SQUARE IN ('a', 'b'); an
		// empty set gives SQUARE IN ().
		String sWhere = sb.toString().replace(", )", ")");
		Log.d("get archive squares: " + sWhere);
		Cursor oCursor = null;
		SQLiteDatabase oDB = dbHelper.getDB();
		if (oDB == null) 
		{
			Log.d("DB is null");
		}
		else
		{
			oCursor = oDB.query(DATABASE_TABLE_COMMON, null, sWhere, null, null, null, null);
		}
		// Null when the helper has no database, so callers must check for it; closing a returned
		// cursor is left to the caller.
		return  oCursor;
	}
	
	public Cursor	getReadCursor() throws Exception
	{
		Cursor oCursor = null;
		SQLiteDatabase oDB = dbHelper.getDB();
		if (oDB == null) 
		{
			Log.d("DB is null");
		}
		else
		{
			oCursor = oDB.query(DATABASE_TABLE_COMMON, null, null, null, null, null, null);
		}
		return  oCursor;
	}
	
	/**
	 * обеспечение работы с БД: создание, обновление
	 *
	 */
	private static class myDbGeoArcHelper extends SDSQLiteOpenHelper
	{
		/**
		 * Only table dummy is created here; WIFI_SPOTS and wifi_ini exist only when the file at
		 * getPath already holds them, as after CheckStartActivity copies an asset there.
		 */
		private static final String CREATE_TABLE_COMMON =	"create table dummy (square text primary key, spots text );";

		private static int nStoreMode = 1;
		
		public myDbGeoArcHelper(Context context, String sName, SQLiteDatabase.CursorFactory oFactory, int nVersion) 
		{
			super(context, sName, oFactory, nVersion, nStoreMode, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase _db)
		{
			String sSql = CREATE_TABLE_COMMON.replace(KEY_ID, DbGeoArchiveCache.KEY_ID).replace(DATABASE_TABLE_COMMON, "dummy");
			_db.execSQL(sSql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion)
		{
			// Any version change drops and recreates dummy; other tables in the file are left
			// alone.
			upgrade(_db);
		}

		public void upgrade(SQLiteDatabase _db)
		{
			_db.execSQL("DROP TABLE IF EXISTS " + "dummy");
			onCreate(_db);
		}
	}
	
	/**
	 * строка пути к файлу БД
	 */
	public static String getPath(Context oContext)
	{
		// CheckStartActivity copies its points asset to this path.
		return Files.getExternalPath(oContext) + "/databases/" + DATABASE_NAME;
	}
}
