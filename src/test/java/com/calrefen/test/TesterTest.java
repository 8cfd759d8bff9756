/*
 * Runs Tester over Sample and over ClassUtils while a LogProvider, registered under the key
 * capture in Logger's shared providers for every level, collects each logged message; it is
 * removed in finally. It also checks Assert's modes: Equals and assertNotEquals compare by value,
 * Reference needs the same object, and Json compares beans by their fields.
 */
package com.calrefen.test;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calrefen.annotations.test.TestMethod;
import com.calrefen.log.Log;
import com.calrefen.log.LogLevel;
import com.calrefen.log.Logger;
import com.calrefen.log.providers.LogProvider;
import com.calrefen.utils.ClassUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TesterTest {
	public static class Sample {
		/**
		 * Tester converts the strings 2 and 3 to ints for add and logs a pass with the return
		 * value 5. fails is logged under its given name, wrong, with its assertion message.
		 */
		@TestMethod(parameters = { "2", "3" })
		public int add(int a, int b) {
			Assert.assertEquals("sum", 5, a + b, CompareMode.Equals);
			return a + b;
		}

		@TestMethod(name = "wrong", parameters = { "2" })
		public void fails(int a) {
			Assert.assertEquals("two is not three", 3, a, CompareMode.Equals);
		}
	}

	public static class Bean {
		private int x;

		Bean(int x) {
			this.x = x;
		}
	}

	@Test
	public void runsAnnotatedSelfTests() throws Exception {
		final List<String> lines = new ArrayList<String>();
		LogProvider capture = new LogProvider() {
			@Override
			public void write(Log value) {
				lines.add(value.getMessage());
			}
		};
		capture.setLevels(LogLevel.ALL_LEVELS);
		Logger.getProviders().put("capture", capture);
		try {
			Tester.test(Sample.class);
			Tester.test(ClassUtils.class);
		} finally {
			Logger.getProviders().remove("capture");
		}
		String text = String.join("\n", lines);
		assertTrue(text, text.contains("方法add测试通过!,返回5"));
		assertTrue(text, text.contains("方法wrong测试不通过,two is not three!"));
		// ClassUtils carries its own annotated test for valueOf, expected to return 123.
		assertTrue(text, text.contains("ClassUtils的方法valueOf测试通过!,返回123"));
	}

	@Test
	public void assertsByCompareMode() {
		// new String makes an object equal in value to the literal but not the same object, which
		// separates Equals from Reference.
		String a = new String("a");
		Assert.assertEquals(null, "a", a, CompareMode.Equals);
		Assert.assertEquals(null, new Bean(1), new Bean(1), CompareMode.Json);
		Assert.assertNotEquals(null, "a", "b");
		failsWith(() -> Assert.assertEquals(null, "a", a, CompareMode.Reference));
		failsWith(() -> Assert.assertEquals(null, new Bean(1), new Bean(2), CompareMode.Json));
		// Bean does not override equals, so Equals fails on two beans with the same field that
		// Json accepts.
		failsWith(() -> Assert.assertEquals(null, new Bean(1), new Bean(1), CompareMode.Equals));
		failsWith(() -> Assert.assertNotEquals(null, "a", a));
	}

	private static void failsWith(Runnable check) {
		try {
			check.run();
		} catch (AssertionError e) {
			return;
		}
		fail("no assertion error");
	}
}
