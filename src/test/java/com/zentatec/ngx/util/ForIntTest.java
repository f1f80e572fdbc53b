/*
 * Round-trips the second constant of SKDistanceUnitType and of SKLanguage through getValue and
 * forInt, and expects IllegalArgumentException for ids 99 and -1.
 */
package com.zentatec.ngx.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** forInt maps stored ids to constants and refuses an unknown id. */
public class ForIntTest {

	@Test
	public void knownAndUnknownIds() {
		SKDistanceUnitType type = SKDistanceUnitType.values()[1];
		assertEquals(type, SKDistanceUnitType.forInt(type.getValue()));
		SKLanguage language = SKLanguage.values()[1];
		assertEquals(language, SKLanguage.forInt(language.getValue()));
		assertThrows(() -> SKDistanceUnitType.forInt(99));
		assertThrows(() -> SKLanguage.forInt(-1));
	}

	/**
	 * Returns on IllegalArgumentException and fails if the call completes; any other exception
	 * escapes and fails the test.
	 */
	private static void assertThrows(Runnable call) {
		try {
			call.run();
		} catch (IllegalArgumentException expected) {
			return;
		}
		throw new AssertionError("no IllegalArgumentException");
	}
}
