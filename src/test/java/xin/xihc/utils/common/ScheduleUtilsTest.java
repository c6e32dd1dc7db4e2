/*
 * Exercises the static, name-keyed task registry of ScheduleUtils. The tests cover cron, one-shot,
 * fixed-rate and fixed-delay tasks, the difference between putTask and addTask on an existing key,
 * and removal. Latches with timeouts wait for the runs. Because the registry is shared across the
 * JVM, every test removes the keys it registers.
 */
package xin.xihc.utils.common;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

public class ScheduleUtilsTest{

	/**
	 * Six wildcard fields. The cron test relies on this firing at least twice within 10 seconds.
	 */
	private static final String EVERY_SECOND = "* * * * * *";

	@Test
	public void cronTaskRunsAndAddTaskKeepsAnExistingKey() throws InterruptedException{
		CountDownLatch twice = new CountDownLatch(2);
		AtomicBoolean replacementRan = new AtomicBoolean();
		ScheduleUtils.putTask("cron", EVERY_SECOND, twice::countDown);
		try{
			// Unlike putTask, addTask refuses a key that is already registered and throws
			// IllegalArgumentException.
			assertThrows(IllegalArgumentException.class, () -> ScheduleUtils.addTask("cron", EVERY_SECOND, () -> replacementRan.set(true)));
			// A second run can only come after the failed addTask, so the old task stayed.
			assertTrue(twice.await(10, TimeUnit.SECONDS));
			assertFalse(replacementRan.get());
		}finally{
			// This is in finally so the repeating task stops even if an assertion fails, instead
			// of running on into other tests.
			ScheduleUtils.removeTask("cron");
		}
	}

	@Test
	public void invalidCronThrowsAndRegistersNothing(){
		// The expression is rejected before registration, so the key is never stored.
		assertThrows(IllegalArgumentException.class, () -> ScheduleUtils.putTask("badCron", "not a cron", () -> {}));
		assertFalse(ScheduleUtils.existsTask("badCron"));
	}

	@Test
	public void repeatingTasksRunUntilRemoved() throws InterruptedException{
		AtomicInteger rateRuns = new AtomicInteger();
		CountDownLatch rateTwice = new CountDownLatch(2);
		CountDownLatch delayTwice = new CountDownLatch(2);
		// A 10 ms period starting now, and the latch waits for two runs.
		ScheduleUtils.putTaskAtFixedRate("rate", new Date(), 10, () -> {
			rateRuns.incrementAndGet();
			rateTwice.countDown();
		});
		ScheduleUtils.putTaskWithFixedDelay("delay", new Date(), 10, delayTwice::countDown);
		assertTrue(rateTwice.await(10, TimeUnit.SECONDS));
		assertTrue(delayTwice.await(10, TimeUnit.SECONDS));

		ScheduleUtils.removeTask("rate");
		ScheduleUtils.removeTask("delay");
		assertFalse(ScheduleUtils.existsTask("rate"));
		assertFalse(ScheduleUtils.existsTask("delay"));
		// Snapshot taken after removal, used as the baseline for the check below.
		int runsAtRemove = rateRuns.get();

		// While this one-shot task waits 300 ms, the removed task would run about 30 more times.
		CountDownLatch once = new CountDownLatch(1);
		// The scheduler itself serves as the 300 ms wait, and this also shows the pool still runs
		// new tasks after removals.
		ScheduleUtils.putTaskOnce("once", new Date(System.currentTimeMillis() + 300), once::countDown);
		assertTrue(once.await(10, TimeUnit.SECONDS));
		// a run that was already under way when it was removed may still finish
		assertTrue(rateRuns.get() <= runsAtRemove + 1);

		// Removing a one-shot task that has already finished, or a key that was never registered,
		// must not throw.
		ScheduleUtils.removeTask("once");
		ScheduleUtils.removeTask("unknown");
		assertFalse(ScheduleUtils.existsTask("once"));
	}
}
