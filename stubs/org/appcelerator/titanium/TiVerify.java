// Stand-in for the app runtime's native decrypting helper, which no registry serves. It holds no
// key and decrypts nothing: it hands back a copy of the range as it is.
package org.appcelerator.titanium;

import java.util.Arrays;

public class TiVerify
{
	public static byte[] filterDataInRange(byte[] data, int offset, int length) {
		return Arrays.copyOfRange(data, offset, offset + length);
	}
}
