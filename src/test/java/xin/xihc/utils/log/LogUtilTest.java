/*
 * Tests LogUtil's per-name file loggers, which write under the folder pattern in the static
 * LOG_DIR, together with rebuilding the appenders, the scheduled rebuild task and the console
 * switch. Each test points LOG_DIR at its own subfolder of a run-unique directory before it
 * creates loggers. readLog walks a whole tree, so the dated subfolders never need to be resolved.
 */
package xin.xihc.utils.log;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import ch.qos.logback.classic.Logger;
import xin.xihc.utils.common.ScheduleUtils;

/**
 * Surefire runs in target/, so these relative folders stay out of the checkout.
 */
public class LogUtilTest{

	/**
	 * The nanoTime suffix keeps each run's folder separate, so log files from earlier runs cannot
	 * satisfy the assertions.
	 */
	private static final String DIR = "log-test-" + System.nanoTime();

	/**
	 * 读取dir下所有该名称的日志文件，不需要知道日期目录
	 */
	public static String readLog(String dir, String fileName) throws IOException{
		StringBuilder sb = new StringBuilder();
		// try-with-resources closes the walk stream, which holds open directory handles.
		try(Stream<Path> files = Files.walk(Paths.get(dir))){
			// Path.endsWith compares whole name elements, so only files named exactly fileName
			// match. Iterating through the iterator lets IOException from readString propagate,
			// which a forEach lambda could not do.
			for(Path p : (Iterable<Path>) files.filter(f -> f.endsWith(fileName))::iterator){
				sb.append(Files.readString(p));
			}
		}
		return sb.toString();
	}

	@Test
	public void getLoggerWritesItsFileAndSchedulesTheRebuild() throws IOException{
		// The %d tokens place the files in date-named subfolders, which is why readLog searches
		// down from DIR/a.
		LogUtil.LOG_DIR = DIR + "/a/%d{yyyyMM}/%d{dd}";
		LogUtil.getLogger("name");
		LogUtil.getLogger("shared", "name");
		// moving another logger of that file elsewhere, or asking again for the same name, must
		// keep its file appender working
		LogUtil.getLogger("shared", "other");
		LogUtil.getLogger("name").info("to the name file");
		assertTrue(readLog(DIR + "/a", "log-name.0.log").contains("to the name file"));
		// Getting a logger also leaves the rebuild task registered under SCHEDULE_NAME.
		assertTrue(ScheduleUtils.existsTask(LogUtil.SCHEDULE_NAME));
	}

	@Test
	public void initFileAppenderMovesExistingLoggersToTheNewDir() throws IOException{
		LogUtil.LOG_DIR = DIR + "/b/%d{yyyyMM}/%d{dd}";
		org.slf4j.Logger log = LogUtil.getLogger("moved");
		// Asking again for the same name must leave the first logger's appender in place.
		LogUtil.getLogger("moved");
		LogUtil.LOG_DIR = DIR + "/c/%d{yyyyMM}/%d{dd}";
		// Rebuilding picks up the new LOG_DIR, so the logger obtained earlier now writes under c.
		LogUtil.initFileAppender();
		log.info("after the rebuild");
		assertTrue(readLog(DIR + "/c", "log-moved.0.log").contains("after the rebuild"));
	}

	@Test
	public void setToConsoleFalseTurnsAdditivityOff(){
		// The cast to the logback Logger exposes isAdditive.
		Logger log = (Logger) LogUtil.getLogger("console");
		assertTrue(log.isAdditive());
		LogUtil.setToConsole(false);
		try{
			assertFalse(log.isAdditive());
		}finally{
			// setToConsole is global, so it is restored for the tests that follow.
			LogUtil.setToConsole(true);
		}
	}
}
