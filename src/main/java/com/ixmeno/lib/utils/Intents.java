/*
 * Holds the application package in a static field, null until setIntents is called.
 */
package com.ixmeno.lib.utils;

/**
 * Keeps the package that the program's intents are formed with.
 */
public class Intents
{
	public static String sPackage = null;

	public static void setIntents(String sAppPackage)
	{
		sPackage = sAppPackage;
	}
}
