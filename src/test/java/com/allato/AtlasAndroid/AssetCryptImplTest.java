/*
 * Checks that readAsset returns text of the expected length for two known paths and null for an
 * unknown one.
 */
package com.allato.AtlasAndroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AssetCryptImplTest
{
	@Test
	public void readsTableRangesAndGivesNullForUnknownPath() {
		AssetCryptImpl crypt = new AssetCryptImpl();
		assertEquals(400, crypt.readAsset("app.js").length());
		assertEquals(78640, crypt.readAsset("models/ModelContent.js").length());
		// A path that is not listed gives null rather than an exception.
		assertNull(crypt.readAsset("no/such.js"));
	}
}
