// Stand-in for the measuring-tool protocol library's message class, written from the app's calls. Its
// payload layout (big-endian, fields in the order below) belongs to this stand-in's frame format
// (see glm100C.MtFrame).
package com.bosch.mtprotocol.glm100C.message;

import com.bosch.mtprotocol.MtMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A bare command without payload, such as a request of the tool that the app acknowledges with a
 * {@link SimpleResponse}.
 */
public class SimpleMessage implements MtMessage
{
	private final int	command;

	/**
	 * @param command
	 *            the command byte, 0 to 255
	 */
	public SimpleMessage(int command)
	{
		this.command = command & 0xFF;
	}

	@Override
	public int getCommand()
	{
		return this.command;
	}

	@Override
	public void writePayload(DataOutputStream out)
	{
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		// A bare command ignores whatever payload came with it.
		in.skipBytes(in.available());
	}

	@Override
	public String toString()
	{
		return "SimpleMessage[command=" + this.command + "]";
	}
}
