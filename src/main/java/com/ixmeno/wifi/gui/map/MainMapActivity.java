package com.ixmeno.wifi.gui.map;

import android.app.Activity;

/**
 * Stand-in for the map screen: the map itself is not part of this code.
 */
public class MainMapActivity extends Activity
{
}
