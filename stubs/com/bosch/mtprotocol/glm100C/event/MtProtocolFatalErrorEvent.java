// Stand-in for the measuring-tool protocol library's event type, written from the app's calls.
package com.bosch.mtprotocol.glm100C.event;

import com.bosch.mtprotocol.MtProtocol;

/**
 * The exchange broke: a frame failed its check, a message could not be read or a write failed. The
 * protocol ignores received bytes until it is reset.
 */
public class MtProtocolFatalErrorEvent implements MtProtocol.MTProtocolEvent
{
	private final String	reason;

	/**
	 * @param reason
	 *            what went wrong
	 */
	public MtProtocolFatalErrorEvent(String reason)
	{
		this.reason = reason;
	}

	@Override
	public String toString()
	{
		return "MtProtocolFatalErrorEvent[" + this.reason + "]";
	}
}
