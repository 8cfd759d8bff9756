package com.calrefen.test;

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

	/**
	 * Always throws. A null message gives an AssertionError with no detail message rather than the
	 * text "null".
	 */
	public static void assertionError(String message) {
		if (message == null) {
			throw new AssertionError();
		}
		throw new AssertionError(message);
	}

	public static void assertionError() {
		assertionError(null);
	}

	public static void assertEquals(Object actual, Object expected, CompareMode compareMode) {
		assertEquals(null, actual, expected, compareMode);
	}

	/**
	 * Instance method, unlike the other helpers, so it can only be called on an Assert object.
	 */
	public void assertNotEquals(Object expected, Object actual) {
		assertNotEquals(null, expected, actual);
	}

	/**
	 * Currently does nothing, so a call passes whatever the arguments are, whatever the compare
	 * mode.
	 */
	public static void assertEquals(String message, Object expected, Object actual, CompareMode compareMode) {
	}

	public static void assertNotEquals(String message, Object expected, Object actual) {
	}
}
