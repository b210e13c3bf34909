/*
 * Queues Runnables on one background thread, each after nDelay milliseconds; because the executor
 * has a single thread, tasks never overlap and run in order of due time.
 */
package com.ixmeno.lib.exchange.base;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks off the UI thread, one after another.
 */
public class ExchangeCommander
{
	private final static ScheduledExecutorService oExecutor = Executors.newSingleThreadScheduledExecutor();

	public static void execute(Runnable oTask, int nDelay)
	{
		oExecutor.schedule(oTask, nDelay, TimeUnit.MILLISECONDS);
	}
}
