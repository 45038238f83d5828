// Stand-in for the measuring-tool protocol library's message class, written from the app's calls. Its
// payload layout (big-endian, fields in the order below) belongs to this stand-in's frame format
// (see glm100C.MtFrame).
package com.bosch.mtprotocol.glm100C.message.sync;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.glm100C.MtFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A request to a sync distance meter: switch sync on or off and, with switchMode set, change its
 * mode and reference. The tool answers with a {@link SyncInputMessage}.
 *
 * Payload: syncControl, switchMode, mode, distReference, angleReference (u8 each).
 */
public class SyncOutputMessage implements MtMessage
{
	private int	syncControl;

	private int	switchMode;

	private int	mode;

	private int	distReference;

	private int	angleReference;

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_SYNC;
	}

	public void setSyncControl(int syncControl)
	{
		this.syncControl = syncControl;
	}

	public void setSwitchMode(int switchMode)
	{
		this.switchMode = switchMode;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
	}

	public void setDistReference(int distReference)
	{
		this.distReference = distReference;
	}

	public void setAngleReference(int angleReference)
	{
		this.angleReference = angleReference;
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeByte(this.syncControl);
		out.writeByte(this.switchMode);
		out.writeByte(this.mode);
		out.writeByte(this.distReference);
		out.writeByte(this.angleReference);
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.syncControl = in.readUnsignedByte();
		this.switchMode = in.readUnsignedByte();
		this.mode = in.readUnsignedByte();
		this.distReference = in.readUnsignedByte();
		this.angleReference = in.readUnsignedByte();
	}

	@Override
	public String toString()
	{
		return "SyncOutputMessage[syncControl=" + this.syncControl + ", switchMode=" + this.switchMode + ", mode="
				+ this.mode + ", distReference=" + this.distReference + ", angleReference=" + this.angleReference + "]";
	}
}
