package com.ixmeno.lib.utils;

import android.content.Intent;

/**
 * Process-wide static settings read directly by library code.
 */
public class SettingsCommon
{
	public static final int DISCLAIMER_VERSION	= 1;
	public static final int FIRST_SETTINGS_VERSION	= 1;

	public static String LOG_TAG	= null;
	public static String APP_PACKAGE	= null;				//основной пакет программы для формирования интентов и broadcast
	public static Intent updateIntent	= null;				//интент для отображения рынка или апдейта 
	public static Class<?> cServiceClass	= null;			//класс сервиса
	
	//настройки протоколированния
	public static boolean toLog	= false;					//true если включено протоколирование
	public static boolean toLogToDB	= false;				//писать ли в базу лог сообщений
    /**
     * The bounds and nMapMinZoom have no initializer, so they read 0 until assigned.
     */
    public static double MAX_NORTH;      //координаты северной точки возможных значений
    public static double MAX_SOUTH;    //координаты южной точки
    public static double MAX_WEST;     //координаты западной точки
    public static double MAX_EAST; 		//координаты восточной точки
    public static byte nMapMinZoom;				//минимальное значение зума
    public static String sMapFileName;
    public static final int SERVICE_VERSION	= 2;		//версия сервиса
    public static boolean bUseGoogleAnalytics	= false;	//берем ли аналитику гугла

	public static EMarketType eMarket	= EMarketType.MT_GOOGLEPLAY;
	
	public static boolean	bNoAdvPurchased	= false;		//была ли покупка удаления рекламы
	public static long		nTsNoAdv		= -1;			//время от которого действует покупка удаления рекламы
	public static boolean	bShowDisclaimer	= false;		//показывать ли disclaimer при загрузке программы
	public static Class<?>	cDisclaimerClass	= null;     //класс Activity для отображения дисклеймера
	/**
	 * 3 * 24 * 60 * 60 = 259200 seconds, that is three days.
	 */
	public static int		CACHE_EXPIRE_TIME	= 3 * 24 * 60 * 60;	//время, в течении которого данные берутся с кэша, в секундах
	public static int		IMAGE_MAXIMUM_X		= 800;
	public static int		IMAGE_MAXIMUM_Y		= 600;
	
	public enum EMarketType{
		MT_GOOGLEPLAY,
		MT_AMAZON
	}
	

/*
 * Настройка интентов по пакету программы
 */
	public static void checkSettings()
	{
		// APP_PACKAGE is passed as it stands, so Intents receives null if it has not been
		// assigned.
		Intents.setIntents(APP_PACKAGE);
		
	}
	
	
	private static void check(String sString, String sMessage)
	{
		if (sString == null)
			throw new Error("SettingsCommon not set: " + sMessage);
	}
}
