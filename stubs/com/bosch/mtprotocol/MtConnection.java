// Stand-in for the measuring-tool protocol library's connection type, written from the app's calls.
package com.bosch.mtprotocol;

import java.io.IOException;

/**
 * A byte link to a measuring tool. A protocol writes frames with {@link #write} and receives the
 * bytes the tool sends through a {@link DataObserver}.
 */
public interface MtConnection
{
	/**
	 * Sends bytes to the tool.
	 *
	 * @param data
	 *            the bytes
	 * @throws IOException
	 *             when the link is closed or the write fails
	 */
	void write(byte[] data) throws IOException;

	/**
	 * @param observer
	 *            receives every chunk of bytes read from the tool
	 */
	void addDataObserver(DataObserver observer);

	/**
	 * @param observer
	 *            an observer added before
	 */
	void removeDataObserver(DataObserver observer);

	/**
	 * Receives the bytes read from the tool, in arrival order, possibly split or joined at any point.
	 */
	interface DataObserver
	{
		/**
		 * @param connection
		 *            the connection that read the bytes
		 * @param data
		 *            the bytes read
		 */
		void onDataReceived(MtConnection connection, byte[] data);
	}
}
