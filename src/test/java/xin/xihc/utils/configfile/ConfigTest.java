/*
 * Checks that IConfig and ConfigFromStream default prefix() to the runtime class name, for which
 * anonymous implementations are enough.
 */
package xin.xihc.utils.configfile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.InputStream;

import org.junit.jupiter.api.Test;

public class ConfigTest {

    @Test
    public void defaultPrefixIsTheRuntimeClassName() {
        IConfig config = new IConfig() {
        };
        ConfigFromStream stream = new ConfigFromStream() {
            @Override
            public InputStream getInputStream() {
                return null;
            }
        };
        assertEquals(config.getClass().getName(), config.prefix());
        assertEquals(stream.getClass().getName(), stream.prefix());
        // Each anonymous class has its own runtime name, so the two prefixes differ.
        assertNotEquals(config.prefix(), stream.prefix());
    }
}
