/*
 * Supplies configuration content as an input stream, labelled by an overridable prefix.
 */
package xin.xihc.utils.configfile;

import java.io.InputStream;

/**
 * 以输入流形式提供的配置信息
 */
public interface ConfigFromStream {

    /**
     * 默认以实现类的全限定名作为前缀
     */
    default String prefix(){
        // The runtime class is used, so a subclass gets its own name, not the interface's.
        return this.getClass().getName();
    }

    InputStream getInputStream();
}
