// Stand-in for the measuring-tool protocol library's message type, written from the app's calls.
// The wire format is this stand-in's own (see glm100C.MtFrame).
package com.bosch.mtprotocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A message exchanged with a measuring tool. It names its command byte and writes and reads its
 * payload fields; {@link #readPayload} reads exactly what {@link #writePayload} wrote.
 */
public interface MtMessage
{
	/** @return the command byte of the frame carrying this message */
	int getCommand();

	/**
	 * Writes the payload fields in frame order.
	 *
	 * @param out
	 *            the payload stream
	 * @throws IOException
	 *             when the stream fails
	 */
	void writePayload(DataOutputStream out) throws IOException;

	/**
	 * Reads the payload fields in frame order.
	 *
	 * @param in
	 *            the payload stream
	 * @throws IOException
	 *             when the payload is too short
	 */
	void readPayload(DataInputStream in) throws IOException;
}
