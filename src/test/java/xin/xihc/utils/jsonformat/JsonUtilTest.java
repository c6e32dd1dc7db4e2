/*
 * Tests JsonUtil's lenient reading, its behaviour of returning null on failure while logging to
 * log-JsonUtil.0.log, map conversion, and compact and pretty writing. It uses a small bean with
 * public fields.
 */
package xin.xihc.utils.jsonformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.core.type.TypeReference;

import xin.xihc.utils.log.LogUtilTest;

public class JsonUtilTest{

	/**
	 * Public fields and the default constructor let Jackson bind values without getters or
	 * setters.
	 */
	public static class Item{
		public String name;
		public int count;
	}

	@Test
	public void readValueTakesUnquotedNamesAndSkipsUnknownFields(){
		// The unquoted names and the unknown extra field are accepted rather than causing a
		// failure.
		Item item = JsonUtil.readValue("{name:\"a\",count:2,extra:true}", Item.class);
		assertEquals("a", item.name);
		assertEquals(2, item.count);
		// TypeReference keeps the element type, so the list holds Item objects rather than maps.
		List<Item> items = JsonUtil.readValue("[{name:\"b\"}]", new TypeReference<List<Item>>(){});
		assertEquals("b", items.get(0).name);
	}

	@Test
	public void badOrEmptyInputGivesNullAndErrorsAreLogged() throws IOException{
		// The nanoTime suffix makes each bad token unique to this run, so an entry left in the log
		// by an earlier run cannot match.
		String first = "bad" + System.nanoTime();
		String second = "worse" + System.nanoTime();
		assertNull(JsonUtil.readValue(first, Item.class));
		assertNull(JsonUtil.readValue(second, new TypeReference<List<Item>>(){}));
		// Null input also gives null, as does the empty string on the next line.
		assertNull(JsonUtil.readValue(null, Item.class));
		assertNull(JsonUtil.readValue("", Item.class));
		// Jackson names the bad token, so each error can be found in the file.
		String log = LogUtilTest.readLog(".", "log-JsonUtil.0.log");
		assertTrue(log.contains(first));
		assertTrue(log.contains(second));
	}

	@Test
	public void convertValueAndToJsonString(){
		Item item = JsonUtil.convertValue(Map.of("name", "c", "count", 3), Item.class);
		assertEquals("c", item.name);
		assertEquals(3, item.count);
		String compact = JsonUtil.toJsonString(item, false);
		// The expected string fixes the field order as name, then count.
		assertEquals("{\"name\":\"c\",\"count\":3}", compact);
		String pretty = JsonUtil.toJsonString(item, true);
		assertTrue(pretty.contains("\n"));
		// A round trip from pretty text to an object and back to compact text must give the same
		// compact string.
		assertEquals(compact, JsonUtil.toJsonString(JsonUtil.readValue(pretty, Item.class), false));
	}
}
