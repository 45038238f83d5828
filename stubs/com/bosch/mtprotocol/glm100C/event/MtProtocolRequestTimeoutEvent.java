// Stand-in for the measuring-tool protocol library's event type, written from the app's calls.
package com.bosch.mtprotocol.glm100C.event;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.MtProtocol;

/**
 * A request got no response within the protocol's timeout; it is dropped.
 */
public class MtProtocolRequestTimeoutEvent implements MtProtocol.MTProtocolEvent
{
	private final MtMessage	request;

	/**
	 * @param request
	 *            the request that got no response
	 */
	public MtProtocolRequestTimeoutEvent(MtMessage request)
	{
		this.request = request;
	}

	@Override
	public String toString()
	{
		return "MtProtocolRequestTimeoutEvent[" + this.request + "]";
	}
}
