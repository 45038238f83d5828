// Stand-in for the measuring-tool protocol library's message class, written from the app's calls. Its
// payload layout (big-endian, fields in the order below) belongs to this stand-in's frame format
// (see glm100C.MtFrame).
package com.bosch.mtprotocol.glm100C.message.edc;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.glm100C.MtFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Presses the measuring button of an EDC distance meter from the app. The tool answers with the
 * resulting {@link EDCInputMessage}.
 *
 * Payload: none.
 */
public class EDCDoRemoteTriggerButtonMessage implements MtMessage
{
	@Override
	public int getCommand()
	{
		return MtFrame.CMD_EDC_REMOTE_TRIGGER;
	}

	@Override
	public void writePayload(DataOutputStream out)
	{
	}

	@Override
	public void readPayload(DataInputStream in)
	{
	}

	@Override
	public String toString()
	{
		return "EDCDoRemoteTriggerButtonMessage[]";
	}
}
