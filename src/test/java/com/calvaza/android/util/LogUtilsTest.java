/*
 * Checks that LogUtils.getDataFromInputStream joins a stream's lines with no separator, dropping
 * both \n and \r\n. It returns null for a null stream or for one whose read throws.
 */
package com.calvaza.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/** LogUtils.getDataFromInputStream. */
@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

	@Test
	public void streamIsReadAsItsLinesJoined() {
		InputStream in = new ByteArrayInputStream("<a>\n<b/>\r\n</a>".getBytes());

		assertEquals("<a><b/></a>", LogUtils.getDataFromInputStream(in).toString());
	}

	@Test
	public void noStreamOrAFailingOneGivesNull() {
		InputStream failing = new InputStream() {
			@Override
			public int read() throws IOException {
				// Every read throws, so the first read inside getDataFromInputStream fails.
				throw new IOException("connection reset");
			}
		};

		assertNull(LogUtils.getDataFromInputStream(null));
		assertNull(LogUtils.getDataFromInputStream(failing));
	}
}
