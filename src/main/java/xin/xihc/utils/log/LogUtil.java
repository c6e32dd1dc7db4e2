/*
 * Builds Logback loggers that each write to a named rolling file, keeping one shared appender per
 * file name in APPENDER and every logger handed out in LOGS. The static block resets the root
 * logger to one console appender. All getLogger overloads end in the two-string version, which
 * attaches the file appender, sets additivity from TO_CONSOLE so events also reach the root
 * console, and registers a daily ScheduleUtils task that runs initFileAppender. That task rebuilds
 * every appender so changed static settings take effect, and setToConsole flips additivity on each
 * tracked logger.
 */
package xin.xihc.utils.log;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.PatternLayout;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;
import ch.qos.logback.core.ConsoleAppender;
import ch.qos.logback.core.rolling.RollingFileAppender;
import ch.qos.logback.core.rolling.SizeAndTimeBasedRollingPolicy;
import ch.qos.logback.core.util.FileSize;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.slf4j.LoggerFactory;

import xin.xihc.utils.common.ScheduleUtils;

/**
 * 日志工具类
 */
public class LogUtil {
	/**
	 * Checked before registering, so the daily task is scheduled by the first getLogger call only.
	 */
	public static final String SCHEDULE_NAME = "LOG_0_0_INIT_FILE_APPENDER";
	private static final String CONSOLE_APPENDER_NAME = "logToConsole";
	/**
	 * These public settings are read only when getFileAppender builds an appender, so changes
	 * apply to new file names or after initFileAppender rebuilds.
	 */
	public static int MAX_HISTORY = 60;
	public static String MAX_FILE_SIZE = "10MB";
	public static String TOTAL_SIZE = "20GB";
	/**
	 * The %d tokens are resolved by the rolling policy, giving files such as
	 * ./logs/<yyyyMM>/<dd>/log-info.0.log.
	 */
	public static String LOG_DIR = "./logs/%d{yyyyMM}/%d{dd}";
	public static String LOG_MSG_PATTERN = "%d{yyyy-MM-dd HH:mm:ss.SSS} [%thread] %-5level %class::[%method:%L] %n%msg%n%n";
	private static boolean TO_CONSOLE = true;
	private static LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
	/**
	 * Every logger returned by getLogger; initFileAppender and setToConsole walk this list.
	 */
	private static LinkedList<Logger> LOGS = new LinkedList<>();

	/**
	 * Keyed by appender name ("log-" plus file name); the map is only touched inside synchronized
	 * methods.
	 */
	private static LinkedHashMap<String,RollingFileAppender<ILoggingEvent>> APPENDER = new LinkedHashMap<>();

	static{
		// Runs at class load, so the root console appender exists before any logger is returned.
		resetRoot();
	}

	/**
	 * 每天0:0:1秒执行，重新设置文件输出位置，
	 * 如果配置文件修改了日志相关的配置，
	 * 可在外层重新调用此方法更新日志配置
	 */
	public static synchronized void initFileAppender(){
		System.err.println("开始重新设置文件路径" + new Date().toString());

		// Names are copied before clear, so computeIfAbsent in getFileAppender then builds a fresh
		// appender for each one.
		String[] names = APPENDER.keySet().toArray(new String[0]);

		APPENDER.clear();

		for (String k : names) {
			RollingFileAppender<ILoggingEvent> appender = getFileAppender(k);
			APPENDER.put(k,appender);
			LOGS.forEach(l -> {
				Appender<ILoggingEvent> old = l.getAppender(k);
				if(old != null){
					// A logger holding the old appender has all its appenders detached and stopped
					// before the new one is added.
					l.detachAndStopAllAppenders();
					l.addAppender(appender);
				}
			});
		}
		// Reapplies the current console flag to every tracked logger.
		setToConsole(TO_CONSOLE);
	}

	/**
	 * 重置root，默认输出到控制台
	 */
	public static synchronized void resetRoot(){
		Logger root = loggerContext.getLogger(Logger.ROOT_LOGGER_NAME);
		// Stopping first means repeated calls leave exactly one console appender on root.
		root.detachAndStopAllAppenders();
		root.addAppender(getConsoleAppender());
	}

	/**
	 * 获取一个logger
	 * @param clazz 一般传入类，会取到完整的包名,如log4j {@code  getLogger(this.getClass())}
	 * @return Logger
	 */
	public static org.slf4j.Logger getLogger(Class<?> clazz){
		return getLogger(clazz.getName(),null);
	}

	/**
	 * @param clazz 一般传入类，会取到完整的包名,如log4j {@code  getLogger(this.getClass())}
	 * @param logFileName 日志名称，如果为空会输出到 log-info.x.log
	 * @return Logger
	 */
	public static org.slf4j.Logger getLogger(Class<?> clazz,String logFileName){
		return getLogger(clazz.getName(),logFileName);
	}


	/**
	 * @param logFileName 日志名称，如果为空会输出到 log-info.x.log
	 * @return Logger
	 */
	public static org.slf4j.Logger getLogger(String logFileName){
		if(null == logFileName || "".equals(logFileName.trim())){
			// A blank name becomes "info", giving logger "log.info" writing to appender log-info.
			logFileName = "info";
		}
		return getLogger("log." + logFileName,logFileName);
	}

	/**
	 * @param logName 日志名称，添加到日志前缀
	 * @param logFileName 日志文件名称，如果为空会输出到 log-info.x.log
	 * @return Logger
	 */
	public static synchronized org.slf4j.Logger getLogger(String logName,String logFileName){

		if(null == logFileName || "".equals(logFileName.trim())){
			// getLogger(Foo.class) passes null here, so a class logger writes to log-info.
			logFileName = "info";
		}
		Logger newLog = loggerContext.getLogger(logName);
		// Prefixed only after the blank check: "abc" becomes appender and file name "log-abc".
		logFileName = "log-" + logFileName;
		// A logger name already in the list is not added again.
		if(!LOGS.contains(newLog)){
			LOGS.add(newLog);
		}
		// The same file name returns the same shared appender, so several loggers can write one
		// file.
		RollingFileAppender<ILoggingEvent> appender = getFileAppender(logFileName);
		// Replaces any appenders set by an earlier call for this name, unless the logger already
		// carries this one. They are detached, not stopped: other loggers may share them.
		if(newLog.getAppender(logFileName) != appender){
			newLog.iteratorForAppenders().forEachRemaining(newLog::detachAppender);
			newLog.addAppender(appender);
		}
		// Additivity is recomputed on each call from the current TO_CONSOLE; true also sends
		// events to the root console.
		newLog.setAdditive(false);

		if(TO_CONSOLE){
			//当打印到控制台时，此log的日志也打印到root
			newLog.setAdditive(true);
		}
		if(!ScheduleUtils.existsTask(SCHEDULE_NAME)){
			// Spring's six-field cron: second 1 of minute 0 of hour 0, every day.
			ScheduleUtils.putTask(SCHEDULE_NAME,"1 0 0 * * *", LogUtil::initFileAppender);
		}
		return newLog;
	}

	/**
	 * 获取一个log appender
	 *
	 * @param logFileName 日志文件名称，同时作为appender名称
	 * @return RollingFileAppender
	 */
	private static RollingFileAppender<ILoggingEvent> getFileAppender(String logFileName){

		// computeIfAbsent builds and starts an appender once per name.
		return APPENDER.computeIfAbsent(logFileName, k -> {
			RollingFileAppender<ILoggingEvent> fileAppender = new RollingFileAppender<>();

			SizeAndTimeBasedRollingPolicy<ILoggingEvent> policy = new SizeAndTimeBasedRollingPolicy<>();
			policy.setContext(loggerContext);

			policy.setMaxHistory(MAX_HISTORY);
			policy.setTotalSizeCap(FileSize.valueOf(TOTAL_SIZE));
			// With name "log-abc" the pattern ends in "/log-abc.%i.log"; %i counts files split by
			// MAX_FILE_SIZE within one period.
			policy.setFileNamePattern(LOG_DIR+"/" + logFileName + ".%i.log");

			policy.setParent(fileAppender);
			policy.setMaxFileSize(FileSize.valueOf(MAX_FILE_SIZE));

			// The policy is started before it is set on the appender, and the appender is started
			// last, after policy, name, context and layout are set.
			policy.start();

			PatternLayout layout = new PatternLayout();
			layout.setContext(loggerContext);
			layout.setPattern(LOG_MSG_PATTERN);
			layout.start();

			fileAppender.setRollingPolicy(policy);
			fileAppender.setName(logFileName);
			fileAppender.setContext(loggerContext);
			fileAppender.setLayout(layout);
			// Prudent mode locks the file so several processes can append to it, and Logback
			// requires no fixed file name then, which is why only a pattern is set.
			fileAppender.setPrudent(true);

			fileAppender.start();

			return fileAppender;
		});
	}

	/**
	 * 获取控制台appender
	 * @return ConsoleAppender
	 */
	private static ConsoleAppender<ILoggingEvent> getConsoleAppender(){
		ConsoleAppender<ILoggingEvent> consoleAppender = new ConsoleAppender<>();
		// Each appender gets its own layout, which must be started before use.
		PatternLayout layout = new PatternLayout();
		layout.setContext(loggerContext);
		layout.setPattern(LOG_MSG_PATTERN);
		layout.start();

		consoleAppender.setContext(loggerContext);
		consoleAppender.setLayout(layout);
		consoleAppender.setName(CONSOLE_APPENDER_NAME);

		consoleAppender.start();
		return consoleAppender;
	}

	/**
	 * 设置是否打印至控制台
	 * 
	 * @param isConsole true 表示打印至控制台
	 */
	public static synchronized void setToConsole(boolean isConsole){
		// Stored so loggers created later and initFileAppender apply the same value.
		TO_CONSOLE = isConsole;
		for(Logger log : LOGS){
			// Turning it off keeps file output but stops the copy to the root console.
			if(isConsole){
				log.setAdditive(true);
			}else{
				log.setAdditive(false);
			}
		}
	}

}
