/*
 * Opens a SQLite database for subclasses that supply onCreate and onUpgrade: reopen closes any
 * current handle, opens or creates the file, and brings its schema to nVersion in one transaction,
 * leaving the handle null if SQLite fails; getDB and getDBStatus read the result.
 */
package com.ixmeno.lib.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteException;

import com.ixmeno.lib.exchange.common.Files;

import java.io.File;

/**
 * Opens a database like SQLiteOpenHelper; store mode 1 keeps its file in the external files folder.
 */
public abstract class SDSQLiteOpenHelper
{
	private Context oContext;
	private String sName;
	private CursorFactory oFactory;
	private int nVersion;
	private int nStoreMode;
	private SQLiteDatabase oDB = null;

	public SDSQLiteOpenHelper(Context oContext, String sName, CursorFactory oFactory, int nVersion, int nStoreMode, int nUnused)
	{
		this.oContext = oContext;
		this.sName = sName;
		this.oFactory = oFactory;
		this.nVersion = nVersion;
		this.nStoreMode = nStoreMode;
	}

	public abstract void onCreate(SQLiteDatabase _db);

	public abstract void onUpgrade(SQLiteDatabase _db, int _oldVersion, int _newVersion);

	public synchronized void reopen()
	{
		close();
		try
		{
			// Store mode 1 uses <external files>/databases/<name>; other modes use the standard
			// database path.
			File oFile = nStoreMode == 1 ? new File(Files.getExternalPath(oContext) + "/databases/" + sName) : oContext.getDatabasePath(sName);
			oFile.getParentFile().mkdirs();
			oDB = SQLiteDatabase.openOrCreateDatabase(oFile, oFactory);
			int nOldVersion = oDB.getVersion();
			if (nOldVersion != nVersion)
			{
				oDB.beginTransaction();
				try
				{
					// A stored version of 0 marks a new file, so onCreate runs; any other
					// mismatch, higher or lower, goes to onUpgrade.
					if (nOldVersion == 0)
						onCreate(oDB);
					else
						onUpgrade(oDB, nOldVersion, nVersion);
					// Setting the version inside the transaction means a create or upgrade that
					// throws leaves the old version, so the next reopen tries again.
					oDB.setVersion(nVersion);
					oDB.setTransactionSuccessful();
				}
				finally
				{
					oDB.endTransaction();
				}
			}
		}
		catch (SQLiteException e)
		{
			close();
		}
	}

	public SQLiteDatabase getDB()
	{
		return oDB;
	}

	public int getDBStatus()
	{
		return (oDB != null && oDB.isOpen()) ? 0 : 1;
	}

	public synchronized void close()
	{
		if (oDB != null)
			oDB.close();
		oDB = null;
	}
}
