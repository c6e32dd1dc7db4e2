package xin.xihc.utils.logfile;

import xin.xihc.utils.log.LogUtil;

/**
 * 日志文件工具类
 */
public final class LogFileUtil{

	private LogFileUtil(){}

	/**
	 * 将异常及其堆栈写入日志文件，如name为JsonUtil时写入 log-JsonUtil.x.log
	 * @param name 日志文件名称
	 * @param e 异常
	 */
	public static void exception(String name, Exception e){
		LogUtil.getLogger(name).error(e.getMessage(), e);
	}
}
