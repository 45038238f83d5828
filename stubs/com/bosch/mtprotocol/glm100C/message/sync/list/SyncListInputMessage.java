// Stand-in for the measuring-tool protocol library's message class, written from the app's calls. Its
// payload layout (big-endian, fields in the order below) belongs to this stand-in's frame format
// (see glm100C.MtFrame).
package com.bosch.mtprotocol.glm100C.message.sync.list;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.glm100C.MtFrame;
import com.bosch.mtprotocol.glm100C.message.sync.SyncInputMessage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A page of a sync distance meter's history: the requested index range and the entries found in it,
 * none past the end of the history.
 *
 * Payload: indexFrom, indexTo (u16 each), entry count (u8), then each entry as a
 * {@link SyncInputMessage} payload.
 */
public class SyncListInputMessage implements MtMessage
{
	private int									indexFrom;

	private int									indexTo;

	private final ArrayList<SyncInputMessage>	syncContainers	= new ArrayList<SyncInputMessage>();

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_SYNC_LIST;
	}

	public int getIndexFrom()
	{
		return this.indexFrom;
	}

	public int getIndexTo()
	{
		return this.indexTo;
	}

	/** @return the entries of the page, in index order; empty past the end of the history */
	public ArrayList<SyncInputMessage> getSyncContainers()
	{
		return this.syncContainers;
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeShort(this.indexFrom);
		out.writeShort(this.indexTo);
		out.writeByte(this.syncContainers.size());
		for (SyncInputMessage entry : this.syncContainers)
		{
			entry.writePayload(out);
		}
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.indexFrom = in.readUnsignedShort();
		this.indexTo = in.readUnsignedShort();
		int count = in.readUnsignedByte();
		this.syncContainers.clear();
		for (int i = 0; i < count; i++)
		{
			SyncInputMessage entry = new SyncInputMessage();
			entry.readPayload(in);
			this.syncContainers.add(entry);
		}
	}

	@Override
	public String toString()
	{
		return "SyncListInputMessage[indexFrom=" + this.indexFrom + ", indexTo=" + this.indexTo + ", entries="
				+ this.syncContainers + "]";
	}
}
