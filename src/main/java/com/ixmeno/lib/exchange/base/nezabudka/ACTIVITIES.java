/*
 * Names screens for events passed to EventCollector; ACT_PORTAL only.
 */
package com.ixmeno.lib.exchange.base.nezabudka;

public enum ACTIVITIES
{
	ACT_PORTAL
}
