// Stand-in for the measuring-tool protocol library's message class, written from the app's calls. Its
// payload layout (big-endian, fields in the order below) belongs to this stand-in's frame format
// (see glm100C.MtFrame).
package com.bosch.mtprotocol.glm100C.message.sync.list;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.glm100C.MtFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Asks a sync distance meter for the history entries indexFrom to indexTo. The tool answers with a
 * {@link SyncListInputMessage}.
 *
 * Payload: indexFrom, indexTo (u16 each).
 */
public class SyncListOutputMessage implements MtMessage
{
	private int	indexFrom;

	private int	indexTo;

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_SYNC_LIST;
	}

	public void setIndexFrom(int indexFrom)
	{
		this.indexFrom = indexFrom;
	}

	public void setIndexTo(int indexTo)
	{
		this.indexTo = indexTo;
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeShort(this.indexFrom);
		out.writeShort(this.indexTo);
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.indexFrom = in.readUnsignedShort();
		this.indexTo = in.readUnsignedShort();
	}

	@Override
	public String toString()
	{
		return "SyncListOutputMessage[indexFrom=" + this.indexFrom + ", indexTo=" + this.indexTo + "]";
	}
}
