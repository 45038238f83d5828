// Stand-in for the measuring-tool protocol library's message class, written from the app's calls. Its
// payload layout (big-endian, fields in the order below) belongs to this stand-in's frame format
// (see glm100C.MtFrame).
package com.bosch.mtprotocol.thermo.message.edct;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.glm100C.MtFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A request to a thermo detector: switch sync on or off and set its remote mode. The tool answers
 * with an {@link EDCTInputMessage}.
 *
 * Payload: syncControl, remoteMode, remoteCtrlData (u8 each).
 */
public class EDCTOutputMessage implements MtMessage
{
	private int	syncControl;

	private int	remoteMode;

	private int	remoteCtrlData;

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_EDCT;
	}

	public void setSyncControl(int syncControl)
	{
		this.syncControl = syncControl;
	}

	public void setRemoteMode(int remoteMode)
	{
		this.remoteMode = remoteMode;
	}

	public void setRemoteCtrlData(int remoteCtrlData)
	{
		this.remoteCtrlData = remoteCtrlData;
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeByte(this.syncControl);
		out.writeByte(this.remoteMode);
		out.writeByte(this.remoteCtrlData);
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.syncControl = in.readUnsignedByte();
		this.remoteMode = in.readUnsignedByte();
		this.remoteCtrlData = in.readUnsignedByte();
	}

	@Override
	public String toString()
	{
		return "EDCTOutputMessage[syncControl=" + this.syncControl + ", remoteMode=" + this.remoteMode
				+ ", remoteCtrlData=" + this.remoteCtrlData + "]";
	}
}
