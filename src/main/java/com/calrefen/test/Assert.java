/*
 * Static assertion helpers that throw AssertionError when a check fails; the true/false and
 * equality variants all end in assertionError, and the equality checks share isEqual, which picks
 * the comparison from a CompareMode.
 */
package com.calrefen.test;

import com.calrefen.javascript.Json;

public class Assert {

	public static void assertTrue(boolean condition) {
		assertTrue(null, condition);
	}

	public static void assertTrue(String message, boolean condition) {
		if (!condition) {
			assertionError(message);
		}
	}

	public static void assertFalse(String message, boolean booleanValue) {
		assertTrue(message, !booleanValue);
	}

	public static void assertFalse(boolean booleanValue) {
		assertFalse(null, booleanValue);
	}

	public static void assertionError(String message) {
		if (message == null) {
			throw new AssertionError();
		}
		throw new AssertionError(message);
	}

	public static void assertionError() {
		assertionError(null);
	}

	/**
	 * The first argument is passed on in the expected position, so a failure message shows it
	 * after expected.
	 */
	public static void assertEquals(Object actual, Object expected, CompareMode compareMode) {
		assertEquals(null, actual, expected, compareMode);
	}

	/**
	 * Unlike the other helpers, this one needs an instance; it forwards with no message.
	 */
	public void assertNotEquals(Object expected, Object actual) {
		assertNotEquals(null, expected, actual);
	}

	/**
	 * Compares by the mode: Reference (same object), Equals (equals, null equals null) or Json
	 * (the same JSON text). A null mode compares by Equals.
	 */
	public static void assertEquals(String message, Object expected, Object actual, CompareMode compareMode) {
		if (!isEqual(expected, actual, compareMode)) {
			assertionError(message != null ? message : String.format("expected:<%s> but was:<%s>", expected, actual));
		}
	}

	public static void assertNotEquals(String message, Object expected, Object actual) {
		// Compares with equals semantics; there is no mode parameter.
		if (isEqual(expected, actual, CompareMode.Equals)) {
			assertionError(message != null ? message : String.format("values should be different, both:<%s>", actual));
		}
	}

	private static boolean isEqual(Object expected, Object actual, CompareMode compareMode) {
		// Two references to the same object, including two nulls, return true here in every mode,
		// so the Json branch never serializes a pair of nulls.
		if (compareMode == CompareMode.Reference || expected == actual) {
			return expected == actual;
		}
		if (compareMode == CompareMode.Json) {
			return Json.toJson(expected).equals(Json.toJson(actual));
		}
		// A null expected with a non-null actual gives false, since the identical case was already
		// handled above.
		return expected != null && expected.equals(actual);
	}
}
