/*
 * Startup screen that puts the offline data in place before the map opens. When the map file
 * exists and the spots database reports a layer, it shows nothing and goes straight on. Otherwise
 * it copies bundled assets in a chain: the map file, then the spots database, then the reviews
 * database. Each step starts the next from its callbacks, and the last one starts MainMapActivity.
 * Each copy runs through ExchangeCommander and posts its text, progress and error toast back
 * through runOnUiThread.
 */
package com.ixmeno.wifi.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmeno.lib.exchange.base.ExchangeCommander;
import com.ixmeno.lib.exchange.base.nezabudka.ACTIVITIES;
import com.ixmeno.lib.exchange.common.Files;
import com.ixmeno.lib.exchange.nezabudka.EventCollector;
import com.ixmeno.lib.utils.SettingsCommon;
import com.ixmeno.lib.wifi.utils.DbGeoArchiveCache;
import com.ixmeno.lib.wifi.utils.DbReviewArchiveCache;
import com.ixmeno.wifi.gui.map.MainMapActivity;
import com.ixmeno.wifi_new.R;

import java.io.File;

public class CheckStartActivity extends Activity{

	/**
	 * Set once in onCreate and read in onPostCreate to skip straight to the map.
	 */
	private boolean toSkipActivity = false;
	private ProgressBar oPbMap;
	private ProgressBar oPbPnt;
	private ProgressBar oPbRvs;
	private TextView oBtnUpdateMap;
	private TextView oBtnUpdatePnt;
	private TextView oBtnUpdateRvs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		EventCollector.createEventActivityOpen(ACTIVITIES.ACT_PORTAL);
		// Both checks must hold; e.g. a map file that is present with a spots database that has no
		// layer still shows the screen, and the chain starts from startCopyPoints.
		toSkipActivity = isMapExists() && isDbDownloaded();
		if(!toSkipActivity)
		{
			setContentView(R.layout.activity_checkstart);
			
			oPbMap = findViewById(R.id.pb_map);
			oPbPnt = findViewById(R.id.pb_points);
			oPbRvs = findViewById(R.id.pb_reviews);
			oBtnUpdateMap = findViewById(R.id.btn_map);
			oBtnUpdatePnt = findViewById(R.id.btn_points);
			oBtnUpdateRvs = findViewById(R.id.btn_reviews);
			// The three TextViews only show state here; they stay disabled and just change their
			// text.
			oBtnUpdateMap.setEnabled(false);
			oBtnUpdatePnt.setEnabled(false);
			oBtnUpdateRvs.setEnabled(false);
			
			if(!isMapExists())
			{
				startCopyMap();
			}
			else
			{
				startCopyPoints();	
			}
		}
	}
	
	/**
	 * после всех onCreate для отработки finish
	 */
	protected void onPostCreate (Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// No layout was set on this path, so the screen ends here before anything is drawn.
		if(toSkipActivity)
		{
			StartMapActivity();
		}
	}
	
	private void startCopyMap()
	{
		ExchangeCommander.execute(new Runnable() {
			public void run() {
				Files.OnStatus oStatus = new Files.OnStatus() 
				{			
					@Override
					public void onStart() 
					{
						runOnUiThread(new Runnable() {
							public void run() {
								oBtnUpdateMap.setText(R.string.update_win_installing);
								oPbMap.setVisibility(View.VISIBLE);
							}
						});				
					}
					
					@Override
					public void onProgress(long nPos, long nSize) 
					{
						setProgress(oPbMap, 1.0f * nPos / nSize);				
					}
					
					@Override
					public void onFinish() 
					{
						runOnUiThread(new Runnable() {
							public void run() {
								oBtnUpdateMap.setText(R.string.update_win_installed);
							}
						});				
						// Called outside runOnUiThread; it only hands new work to
						// ExchangeCommander.
						startCopyPoints();
					}
					
					@Override
					public void onError(String sReason) 
					{
						// On this error the toast is the only result: points and reviews are not
						// copied and the screen stays open.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "ERROR:" + sReason, Toast.LENGTH_LONG).show();								
							}
						});				
					}
				};
				Files.copyFileFromAssets(getApplicationContext(), "maps/" + Files.extractFileName(SettingsCommon.sMapFileName), SettingsCommon.sMapFileName, oStatus);
			}
		}, 0);
	}					

	private void startCopyPoints()
	{
		ExchangeCommander.execute(new Runnable() {
			public void run() {
				Files.OnStatus oStatus = new Files.OnStatus()
				{			
					@Override
					public void onStart() 
					{
						runOnUiThread(new Runnable() {
							public void run() {
								oBtnUpdatePnt.setText(R.string.update_win_installing);
								oPbPnt.setVisibility(View.VISIBLE);
							}
						});				
					}
					
					@Override
					public void onProgress(long nPos, long nSize) 
					{
						setProgress(oPbPnt, 1.0f * nPos / nSize);				
					}
					
					@Override
					public void onFinish() 
					{
						runOnUiThread(new Runnable() {
							public void run() {
								oBtnUpdatePnt.setText(R.string.update_win_installed);
								startCopyReviews();
							}
						});				
					}
					
					@Override
					public void onError(String sReason) 
					{
						// Unlike the map step, an error here still moves on to the reviews copy.
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "ERROR:" + sReason, Toast.LENGTH_LONG).show();
								startCopyReviews();
							}
						});				
					}
				};
				// The cached handle is closed before its file is overwritten and reopened after
				// the copy call returns, so open reads the new file's layer and date.
				DbGeoArchiveCache.getInstance().close();
				Files.copyFileFromAssets(getApplicationContext(), "maps/" + Files.extractFileName(SettingsCommon.sMapFileName) + ".pnt", 
						DbGeoArchiveCache.getPath(getApplicationContext()), oStatus);
				DbGeoArchiveCache.getInstance().open();
			}
		}, 0);
	}
	

	private void startCopyReviews()
	{
		ExchangeCommander.execute(new Runnable() {
			public void run() {
				Files.OnStatus oStatus = new Files.OnStatus() 
				{			
					@Override
					public void onStart() 
					{
						runOnUiThread(new Runnable() {
							public void run() {
								oBtnUpdateRvs.setText(R.string.update_win_installing);
								oPbRvs.setVisibility(View.VISIBLE);
							}
						});				
					}
					
					@Override
					public void onProgress(long nPos, long nSize) 
					{
						setProgress(oPbRvs, 1.0f * nPos / nSize);				
					}
					
					@Override
					public void onFinish() 
					{
						runOnUiThread(new Runnable() {
							public void run() {
								oBtnUpdateRvs.setText(R.string.update_win_installed);
								StartMapActivity();
							}
						});				
					}
					
					@Override
					public void onError(String sReason) 
					{
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "ERROR:" + sReason, Toast.LENGTH_LONG).show();
								StartMapActivity();
							}
						});				
					}
				};
				// Same close, copy and reopen order as for the spots database, applied to the
				// reviews cache.
				DbReviewArchiveCache.getInstance(getApplicationContext()).close();
				Files.copyFileFromAssets(getApplicationContext(), "maps/" + Files.extractFileName(SettingsCommon.sMapFileName) + ".rvs", 
						DbReviewArchiveCache.getPath(getApplicationContext()), oStatus);
				DbReviewArchiveCache.getInstance(getApplicationContext()).open();
			}
		}, 0);
	}
	
	private boolean isMapExists()
	{
		return new File(SettingsCommon.sMapFileName).exists();
	}
	private boolean isDbDownloaded()
	{
		return DbGeoArchiveCache.getInstance().isReady();
	}
	
	private void	StartMapActivity()
	{
		// When the boolean extra child is true, the map screen is not started and only finish
		// runs.
		if(getIntent() == null || !getIntent().getBooleanExtra("child", false))
		{
			startActivity(new Intent(getApplicationContext(), MainMapActivity.class));
		}
		finish();
	}
	
	/**
	 * Turns a 0..1 fraction into a percentage on the UI thread, e.g. 512 of 2048 bytes gives 0.25
	 * and then 25. A size of 0 makes the float division give NaN or infinity, which cast to 0 or
	 * Integer.MAX_VALUE.
	 */
	private void setProgress(final ProgressBar oPb, final float nPos)
	{
		runOnUiThread(new Runnable() {
			public void run() {
				oPb.setProgress((int) (nPos * 100));
			}
		});
	}
}
