/*
 * Helpers for the app's external files folder: getExternalPath returns its absolute path,
 * extractFileName takes the last path part, and copyFileFromAssets streams an asset to disk while
 * reporting through OnStatus.
 */
package com.ixmeno.lib.exchange.common;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Files
{
	/**
	 * Reports on a copy: onStart, then onProgress as it goes, then onFinish or onError.
	 */
	public interface OnStatus
	{
		void onStart();
		void onProgress(long nPos, long nSize);
		void onFinish();
		void onError(String sReason);
	}

	public static String getExternalPath(Context oContext)
	{
		return oContext.getExternalFilesDir(null).getAbsolutePath();
	}

	public static String extractFileName(String sPath)
	{
		// For "maps/wifi.map" this gives "wifi.map"; with no slash lastIndexOf is -1, so the whole
		// string comes back.
		return sPath.substring(sPath.lastIndexOf('/') + 1);
	}

	/**
	 * Copies an asset over sDest, making its folder.
	 */
	public static void copyFileFromAssets(Context oContext, String sAsset, String sDest, OnStatus oStatus)
	{
		oStatus.onStart();
		File oDest = new File(sDest);
		oDest.getParentFile().mkdirs();
		try (InputStream oIn = oContext.getAssets().open(sAsset); OutputStream oOut = new FileOutputStream(oDest))
		{
			long nSize = oIn.available();
			long nPos = 0;
			byte[] aBuffer = new byte[8192];
			int nRead;
			while ((nRead = oIn.read(aBuffer)) > 0)
			{
				oOut.write(aBuffer, 0, nRead);
				nPos += nRead;
				// With the 8192-byte buffer, a 20000-byte asset reports 8192, 16384, then 20000.
				oStatus.onProgress(nPos, nSize);
			}
		}
		catch (IOException e)
		{
			oStatus.onError(e.toString());
			// Returning here means onFinish never follows onError.
			return;
		}
		oStatus.onFinish();
	}
}
