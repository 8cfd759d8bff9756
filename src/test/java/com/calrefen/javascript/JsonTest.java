/*
 * Checks that Json round-trips private bean fields with negatives, small exponents, escaped
 * quotes, backslashes, control characters and non-ASCII text, in both unicode modes. It reads
 * untyped members as Long, Boolean and Map, applies one Json instance's exclude filter to every
 * object it serializes, and fills an existing Result, errors included.
 */
package com.calrefen.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calrefen.Error;
import com.calrefen.Result;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JsonTest {
	/**
	 * The fields are private with no accessors, so the round trip reads and writes them directly.
	 */
	public static class Item {
		private long id;
		private int delta;
		private double ratio;
		private double tiny;
		private String label;
		private List<String> tags;
	}

	public static class Bag {
		private Object any;
		private Map<String, Object> values;
	}

	@Test
	public void roundTripsABean() {
		Item item = new Item();
		item.id = -12;
		item.delta = -3;
		item.ratio = -2.5;
		item.tiny = 1.5E-7;
		item.label = "say \"hi\" \\ to\nall\t中文";
		item.tags = Arrays.asList("a", "b,c");
		for (boolean unicode : new boolean[] { false, true }) {
			// The flag under test is passed first; both settings must read back identical values.
			Item back = (Item) Json.fromJson(Json.toJson(item, unicode, true, false), Item.class);
			assertEquals(-12, back.id);
			assertEquals(-3, back.delta);
			assertEquals(-2.5, back.ratio, 0);
			assertEquals(1.5E-7, back.tiny, 0);
			assertEquals(item.label, back.label);
			assertEquals(item.tags, back.tags);
		}
	}

	@Test
	public void readsObjectMembers() {
		Bag bag = (Bag) Json.fromJson("{\"any\":\"x\",\"values\":{\"n\":2,\"b\":true,\"o\":{\"k\":1}}}", Bag.class);
		assertEquals("x", bag.any);
		// A JSON integer in an Object slot becomes a Long, hence 2L.
		assertEquals(2L, bag.values.get("n"));
		assertEquals(true, bag.values.get("b"));
		assertEquals(1L, ((Map<?, ?>) bag.values.get("o")).get("k"));
		assertTrue(Json.isJsonObject("{\n\t\"any\": \"x\"\n}"));
	}

	@Test
	public void aReusedJsonFiltersEachObject() {
		Json json = new Json().addExcludeFilter("label");
		for (String label : new String[] { "first", "second" }) {
			Item item = new Item();
			item.label = label;
			assertFalse(json.serialize(item).contains(label));
		}
	}

	@Test
	public void roundTripsAResultWithErrors() {
		Result<Object> result = new Result<Object>(false, "保存失败");
		result.addError("Length", 3, "名称太长", null);
		result.getErrors().get(0).setTarget("name");
		result.put("count", -2L);
		Result<Object> back = new Result<Object>();
		// fromJson fills the given Result instead of creating one.
		Json.fromJson(result.toJson(), back);
		assertFalse(back.isSuccess());
		assertEquals("保存失败", back.getMessage());
		Result<Object> path = new Result<Object>();
		// A backslash and a percent sign survive the trip through the message.
		Json.fromJson(new Result<Object>(true, "C:\\users 10%41").toJson(), path);
		assertEquals("C:\\users 10%41", path.getMessage());
		assertEquals(-2L, back.get("count"));
		Error error = back.getErrors().get(0);
		assertEquals("Length", error.getName());
		assertEquals(3, error.getNumber());
		assertEquals("名称太长", error.getDescription());
		assertEquals("name", error.getTarget());
	}
}
