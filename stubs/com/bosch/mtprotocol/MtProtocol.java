// Stand-in for the measuring-tool protocol library's protocol type, written from the app's calls.
package com.bosch.mtprotocol;

/**
 * Runs the message exchange with a measuring tool over an {@link MtConnection} and reports what
 * happens as {@link MTProtocolEvent}s to its observers.
 */
public interface MtProtocol
{
	/**
	 * @param observer
	 *            receives the protocol events
	 */
	void addObserver(MTProtocolEventObserver observer);

	/**
	 * @param observer
	 *            an observer added before
	 */
	void removeObserver(MTProtocolEventObserver observer);

	/**
	 * Attaches the protocol to a connection; received bytes are read from then on.
	 *
	 * @param connection
	 *            the connection to the tool
	 */
	void initialize(MtConnection connection);

	/**
	 * @param timeoutMillis
	 *            how long a request waits for its response before a timeout event is raised
	 */
	void setTimeout(int timeoutMillis);

	/**
	 * Sends a message. A request waits for its response, and requests sent meanwhile are queued.
	 *
	 * @param message
	 *            the message
	 */
	void sendMessage(MtMessage message);

	/**
	 * Drops the pending and queued requests and the received bytes, and leaves an error state.
	 */
	void reset();

	/**
	 * Detaches the protocol from its connection and stops it for good.
	 */
	void destroy();

	/**
	 * Something the protocol reports: a received message, a timeout or a fatal error.
	 */
	interface MTProtocolEvent
	{
	}

	/**
	 * Receives the events of a protocol.
	 */
	interface MTProtocolEventObserver
	{
		/**
		 * @param event
		 *            the event
		 */
		void onEvent(MTProtocolEvent event);
	}
}
