// Stand-in for the measuring-tool protocol library's message class, written from the app's calls. Its
// payload layout (big-endian, fields in the order below) belongs to this stand-in's frame format
// (see glm100C.MtFrame).
package com.bosch.mtprotocol.glm100C.message;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.glm100C.MtFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Acknowledges a request of the tool. It is sent as a response frame and awaits no answer.
 *
 * Payload: status (u8, 0 = accepted).
 */
public class SimpleResponse implements MtMessage
{
	/** Status of an accepted request. */
	public static final int	STATUS_OK	= 0;

	private int				status		= STATUS_OK;

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_ACK;
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeByte(this.status);
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.status = in.readUnsignedByte();
	}

	@Override
	public String toString()
	{
		return "SimpleResponse[status=" + this.status + "]";
	}
}
