// Stand-in for the measuring-tool protocol library's cast helpers, written from the app's calls.
package com.bosch.mtprotocol.util;

/**
 * Conversions between the unsigned values of the wire format and Java's signed types.
 */
public final class CastUtil
{
	private CastUtil()
	{
	}

	/**
	 * @param b
	 *            a byte read from the wire
	 * @return its unsigned value, 0 to 255
	 */
	public static int uByteToInt(byte b)
	{
		return b & 0xFF;
	}
}
