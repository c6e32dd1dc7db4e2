/*
 * Gives implementers a default key prefix (class name) and config path.
 */
package xin.xihc.utils.configfile;

public interface IConfig{
	default String prefix(){
		return this.getClass().getName();
	}
	default String filePath(){
		return "./config/config.conf";
	}
}
