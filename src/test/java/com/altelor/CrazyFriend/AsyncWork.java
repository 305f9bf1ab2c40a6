/*
 * count swaps Robolectric's AsyncTask executor for one that raises PENDING for each task and runs
 * it on POOL, lowering the count in finally so that a task which throws still counts as done.
 * settle then alternates idling the main looper with short sleeps until no task is pending. count
 * must run before any task starts, or that task goes to the old executor and is never counted.
 */
package com.altelor.CrazyFriend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs a test's AsyncTasks on a pool that counts them, so that a test can wait for them all. */
public class AsyncWork {

	private static final AtomicInteger PENDING = new AtomicInteger();
	private static final ExecutorService POOL = Executors.newCachedThreadPool();

	public static void count() {
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			PENDING.incrementAndGet();
			POOL.execute(() -> {
				try {
					task.run();
				} finally {
					PENDING.decrementAndGet();
				}
			});
		});
	}

	/** Waits until every task has run and the main looper has handed on what they posted. */
	public static void settle() throws InterruptedException {
		// With 2000 rounds of a 5 ms sleep, the wait gives up after roughly ten seconds plus idle
		// time.
		for (int i = 0; i < 2000; i++) {
			// Idled first so that results the tasks posted to the main thread are delivered, even
			// when those deliveries start further tasks.
			shadowOf(Looper.getMainLooper()).idle();
			if (PENDING.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			Thread.sleep(5);
		}
		fail("async work did not settle");
	}
}
