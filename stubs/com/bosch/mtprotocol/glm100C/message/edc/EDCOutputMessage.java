// Stand-in for the measuring-tool protocol library's message class, written from the app's calls. Its
// payload layout (big-endian, fields in the order below) belongs to this stand-in's frame format
// (see glm100C.MtFrame).
package com.bosch.mtprotocol.glm100C.message.edc;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.glm100C.MtFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A request to an EDC distance meter: switch sync on or off, set a device mode, or ask for a
 * history entry (mode 58 with index and part in the remote-control data). The tool answers with an
 * {@link EDCInputMessage}.
 *
 * Payload: syncControl, devMode, remoteCtrlData, keypadBypass (u8 each).
 */
public class EDCOutputMessage implements MtMessage
{
	private int	syncControl;

	private int	devMode;

	private int	remoteCtrlData;

	private int	keypadBypass;

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_EDC;
	}

	public void setSyncControl(int syncControl)
	{
		this.syncControl = syncControl;
	}

	public void setDevMode(int devMode)
	{
		this.devMode = devMode;
	}

	public void setRemoteCtrlData(int remoteCtrlData)
	{
		this.remoteCtrlData = remoteCtrlData;
	}

	public void setKeypadBypass(int keypadBypass)
	{
		this.keypadBypass = keypadBypass;
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeByte(this.syncControl);
		out.writeByte(this.devMode);
		out.writeByte(this.remoteCtrlData);
		out.writeByte(this.keypadBypass);
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.syncControl = in.readUnsignedByte();
		this.devMode = in.readUnsignedByte();
		this.remoteCtrlData = in.readUnsignedByte();
		this.keypadBypass = in.readUnsignedByte();
	}

	@Override
	public String toString()
	{
		return "EDCOutputMessage[syncControl=" + this.syncControl + ", devMode=" + this.devMode + ", remoteCtrlData="
				+ this.remoteCtrlData + ", keypadBypass=" + this.keypadBypass + "]";
	}
}
