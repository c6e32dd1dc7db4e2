package xin.xihc.utils.common;

import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.scheduling.Trigger;
import org.springframework.scheduling.concurrent.ConcurrentTaskScheduler;
import org.springframework.scheduling.concurrent.CustomizableThreadFactory;
import org.springframework.scheduling.support.CronTrigger;

/**
 * 定时任务处理类
 * <p>默认为动态调整核心线程数</p>
 * <p><b>修改corePoolSize请调用{@link ScheduleUtils#setCorePoolSize}</b></p>
 */
public final class ScheduleUtils {

	/** 核心线程池数量 */
	private static int CORE_THREAD_COUNT = 0;

	/**
	 * The pool starts with 0 core threads. checkCoreThreadCount raises the count by one each time
	 * the number of registered tasks passes it.
	 */
	private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(CORE_THREAD_COUNT,new CustomizableThreadFactory("schedule-pool-"));

	private static final ConcurrentTaskScheduler TASK_SCHEDULER = new ConcurrentTaskScheduler(EXECUTOR);

	private static final ConcurrentHashMap<String,ScheduledFuture<?>> TASK_MANAGER = new ConcurrentHashMap<>(256);

	private ScheduleUtils(){}

	/**
	 * 设置scheduleExecutor，默认为{@link ScheduleUtils#EXECUTOR}
	 * @param scheduledExecutor ScheduledExecutorService
	 */
	public static void setScheduledExecutor(ScheduledExecutorService scheduledExecutor){
		// Only the scheduler's executor is replaced; setCorePoolSize and the automatic growth
		// still act on EXECUTOR.
		TASK_SCHEDULER.setScheduledExecutor(scheduledExecutor);
	}

	/**
	 * 设置核心线程池数量
	 * @param corePoolSize 核心线程数
	 */
	public static void setCorePoolSize(int corePoolSize){
		// The pool from newScheduledThreadPool is a ScheduledThreadPoolExecutor, which extends
		// ThreadPoolExecutor, so the default executor always passes this check.
		if(EXECUTOR instanceof ThreadPoolExecutor){
			((ThreadPoolExecutor) EXECUTOR).setCorePoolSize(corePoolSize);
		}
	}

	/**
	 * The core size only grows, by at most one per call, and never shrinks after removeTask. For
	 * example, adding a third task while the count is 2 raises it to 3.
	 */
	private static void checkCoreThreadCount(){
		//当任务数量大于核心线程数时，自动+1
		if(TASK_MANAGER.size() > CORE_THREAD_COUNT){
			CORE_THREAD_COUNT++;
			setCorePoolSize(CORE_THREAD_COUNT);
		}
	}

	/**
	 * 添加定时任务，如果任务名已存在，【覆盖】重新添加
	 * @param key 任务名
	 * @param cronExpression cron表达式
	 * @param task 任务
	 */
	public static void putTask(String key, String cronExpression, Runnable task){
		// Spring cron expressions have six fields with seconds first. An invalid expression throws
		// here, before any existing task is cancelled.
		newTask(key,new CronTrigger(cronExpression), task,true);
	}

	/**
	 * 添加定时任务，如果名称已存在，【不会】重新添加，抛出异常
	 * @param key 任务名
	 * @param cronExpression cron表达式
	 * @param task 任务
	 */
	public static void addTask(String key, String cronExpression, Runnable task){
		newTask(key,new CronTrigger(cronExpression),task,false);
	}

	/**
	 * @param key 任务名
	 * @param trigger CronTrigger
	 * @param task 任务
	 * @param over 任务名已存在时是否覆盖
	 */
	private static synchronized void newTask(String key, Trigger trigger, Runnable task, boolean over){
		ScheduledFuture<?> scheduledFuture = TASK_MANAGER.get(key);

		if(scheduledFuture != null){
			if(!over){
				// Thrown before anything is scheduled, so the existing task under this key keeps
				// running.
				throw new IllegalArgumentException("key exists");
			}
			// Passing true interrupts the old task if it is running at that moment.
			scheduledFuture.cancel(true);
		}
		ScheduledFuture<?> schedule = TASK_SCHEDULER.schedule(task, trigger);

		TASK_MANAGER.put(key,schedule);
		checkCoreThreadCount();
	}

	/**
	 * 添加一个在指定时间运行的任务，如果名称已存在，【覆盖】重新添加
	 * @param key 任务名
	 * @param startTime 任务时间
	 * @param task 要执行的任务
	 */
	public static synchronized void putTaskOnce(String key, Date startTime, Runnable task){
		ScheduledFuture<?> scheduledFuture = TASK_MANAGER.get(key);
		if(scheduledFuture != null){
			scheduledFuture.cancel(true);
		}
		// A one-shot task stays in TASK_MANAGER after it has run, so existsTask keeps returning
		// true until it is removed or replaced.
		ScheduledFuture<?> schedule = TASK_SCHEDULER.schedule(task, startTime);
		TASK_MANAGER.put(key, schedule);
		checkCoreThreadCount();
	}

	/**
	 * 添加一个固定间隔的定时任务，如果名称已存在，【覆盖】重新添加
	 * @param key 任务名
	 * @param startTime 开始时间
	 * @param delay delay间隔时间(ms)
	 * @param task 要执行的任务
	 */
	public static synchronized void putTaskAtFixedRate(String key, Date startTime, long delay, Runnable task){
		ScheduledFuture<?> scheduledFuture = TASK_MANAGER.get(key);
		if(scheduledFuture != null){
			scheduledFuture.cancel(true);
		}
		// The period is in milliseconds, measured from the start of one run to the start of the
		// next.
		ScheduledFuture<?> schedule = TASK_SCHEDULER.scheduleAtFixedRate(task, startTime, delay);
		TASK_MANAGER.put(key, schedule);
		checkCoreThreadCount();
	}

	/**
	 * 添加一个延迟间隔的定时任务，如果名称已存在，【覆盖】重新添加
	 * @param key 任务名
	 * @param startTime 开始时间
	 * @param delay delay间隔时间(ms)
	 * @param task 要执行的任务
	 */
	public static synchronized void putTaskWithFixedDelay(String key, Date startTime, long delay, Runnable task){
		ScheduledFuture<?> scheduledFuture = TASK_MANAGER.get(key);
		if(scheduledFuture != null){
			scheduledFuture.cancel(true);
		}
		// The delay is in milliseconds, measured from the end of one run to the start of the next.
		ScheduledFuture<?> schedule = TASK_SCHEDULER.scheduleWithFixedDelay(task, startTime, delay);
		TASK_MANAGER.put(key, schedule);
		checkCoreThreadCount();
	}

	/**
	 * 移除一个定时任务（如果该key存在任务的话）
	 * @param key 任务名
	 */
	public static synchronized void removeTask(String key){
		// An unknown key does nothing.
		ScheduledFuture<?> scheduledFuture = TASK_MANAGER.get(key);
		if(scheduledFuture != null){
			scheduledFuture.cancel(true);
			TASK_MANAGER.remove(key);
		}
	}

	/**
	 * 判断是否存在任务
	 * @param key 任务名
	 * @return 是否存在
	 */
	public static boolean existsTask(String key){
		return TASK_MANAGER.containsKey(key);
	}
}
