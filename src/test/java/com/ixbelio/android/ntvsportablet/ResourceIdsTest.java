/*
 * Reads every pinned id from public.xml and checks, by reflection, that the R class field of the
 * same type and name holds that value.
 */
package com.ixbelio.android.ntvsportablet;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** The resource table that aapt builds and the kept R class must agree on every id. */
public class ResourceIdsTest {

	@Test
	public void everyPinnedIdEqualsRJava() throws Exception {
		String xml = new String(java.nio.file.Files.readAllBytes(
				new File("src/main/res/values/public.xml").toPath()), "UTF-8");
		// The pattern expects the attributes in type, name, id order with a lowercase hex id.
		Matcher m = Pattern.compile("<public type=\"(\\w+)\" name=\"(\\w+)\" id=\"0x([0-9a-f]+)\"").matcher(xml);
		int count = 0;
		while (m.find()) {
			Class<?> type = Class.forName(R.class.getName() + "$" + m.group(1));
			// Parsing as long and casting keeps ids with the top bit set: Integer.parseInt would
			// throw on "80000000".
			assertEquals(m.group(1) + "/" + m.group(2), (int) Long.parseLong(m.group(3), 16),
					type.getField(m.group(2)).getInt(null));
			count++;
		}
		// Fails if the pattern matched nothing, so an empty check cannot pass.
		assertEquals(true, count > 0);
	}
}
