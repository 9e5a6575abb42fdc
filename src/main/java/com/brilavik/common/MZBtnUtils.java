/*
 * Drops any click that comes within DELAY ms of the last click it let through, for all callers
 * together.
 */
package com.brilavik.common;

import java.util.concurrent.Callable;

/**
 * Double-tap guard for clicks.
 */
public class MZBtnUtils {

	/** A click this soon (ms) after the last one that ran is dropped. */
	private static final long DELAY = 1000;
	private static long lastClick = 0;

	/**
	 * Runs the action unless another delayed click ran within DELAY ms.
	 */
	public static synchronized void setDelayClick(Callable<Boolean> action) {
		long now = System.currentTimeMillis();
		// lastClick is shared, so a click on one button also blocks the others. Example: one click
		// runs at 5000, one at 5600 is dropped, one at 6000 runs. Dropped clicks never move
		// lastClick.
		if (now - lastClick < DELAY) {
			MzLog.d("setDelayClick : dropped");
			return;
		}
		lastClick = now;
		try {
			action.call();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
