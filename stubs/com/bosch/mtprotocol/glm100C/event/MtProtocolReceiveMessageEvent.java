// Stand-in for the measuring-tool protocol library's event type, written from the app's calls.
package com.bosch.mtprotocol.glm100C.event;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.MtProtocol;

/**
 * A message arrived from the tool: a response to a request or a message the tool sent by itself.
 */
public class MtProtocolReceiveMessageEvent implements MtProtocol.MTProtocolEvent
{
	private final MtMessage	message;

	/**
	 * @param message
	 *            the decoded message
	 */
	public MtProtocolReceiveMessageEvent(MtMessage message)
	{
		this.message = message;
	}

	/** @return the decoded message */
	public MtMessage getMessage()
	{
		return this.message;
	}

	@Override
	public String toString()
	{
		return "MtProtocolReceiveMessageEvent[" + this.message + "]";
	}
}
