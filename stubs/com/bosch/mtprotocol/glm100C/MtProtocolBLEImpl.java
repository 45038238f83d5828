// Stand-in for the measuring-tool protocol library's BLE protocol, written from the app's calls.
package com.bosch.mtprotocol.glm100C;

import com.bosch.mtprotocol.MtConnection;

import java.io.IOException;
import java.util.Arrays;

/**
 * The protocol over a BLE link: each frame is written in chunks that fit one characteristic write
 * of the default ATT MTU.
 */
public class MtProtocolBLEImpl extends MtProtocolImpl
{
	/** Bytes per characteristic write (ATT MTU 23 less its 3 header bytes). */
	public static final int	CHUNK_SIZE	= 20;

	@Override
	protected void writeFrame(MtConnection connection, byte[] frame) throws IOException
	{
		for (int offset = 0; offset < frame.length; offset += CHUNK_SIZE)
		{
			connection.write(Arrays.copyOfRange(frame, offset, Math.min(frame.length, offset + CHUNK_SIZE)));
		}
	}
}
