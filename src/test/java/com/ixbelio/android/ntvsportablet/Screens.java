package com.ixbelio.android.ntvsportablet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Plays the device's part for the tests: runs the main looper while the app's background work
 * finishes, and hands on the intents that the app starts.
 */
final class Screens {

	private Screens() {
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void idleUntil(BooleanSupplier done) {
		// The deadline uses wall-clock time because the app's background threads run in real time,
		// not on the looper.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// The looper idles before the first check, so a condition met by already queued
			// main-thread work returns at once.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				// The short sleep lets background threads progress between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity that the screen starts, waiting for its background work. */
	static Intent nextStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes each intent, so successive calls return successive
		// starts.
		idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
