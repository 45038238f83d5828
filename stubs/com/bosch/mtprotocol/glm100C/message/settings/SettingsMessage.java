// Stand-in for the measuring-tool protocol library's message class, written from the app's calls. Its
// payload layout (big-endian, fields in the order below) belongs to this stand-in's frame format
// (see glm100C.MtFrame).
package com.bosch.mtprotocol.glm100C.message.settings;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.glm100C.MtFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The tool's settings as raw codes.
 *
 * Payload: spiritLevelEnabled, dispRotationEnabled, speakerEnabled, laserPointerEnabled,
 * backlightMode, angleUnit, measurementUnit (u8 each).
 */
public class SettingsMessage implements MtMessage
{
	private int	spiritLevelEnabled;

	private int	dispRotationEnabled;

	private int	speakerEnabled;

	private int	laserPointerEnabled;

	private int	backlightMode;

	private int	angleUnit;

	private int	measurementUnit;

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_SETTINGS;
	}

	public int getSpiritLevelEnabled()
	{
		return this.spiritLevelEnabled;
	}

	public int getDispRotationEnabled()
	{
		return this.dispRotationEnabled;
	}

	public int getSpeakerEnabled()
	{
		return this.speakerEnabled;
	}

	public int getLaserPointerEnabled()
	{
		return this.laserPointerEnabled;
	}

	public int getBacklightMode()
	{
		return this.backlightMode;
	}

	public int getAngleUnit()
	{
		return this.angleUnit;
	}

	public int getMeasurementUnit()
	{
		return this.measurementUnit;
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeByte(this.spiritLevelEnabled);
		out.writeByte(this.dispRotationEnabled);
		out.writeByte(this.speakerEnabled);
		out.writeByte(this.laserPointerEnabled);
		out.writeByte(this.backlightMode);
		out.writeByte(this.angleUnit);
		out.writeByte(this.measurementUnit);
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.spiritLevelEnabled = in.readUnsignedByte();
		this.dispRotationEnabled = in.readUnsignedByte();
		this.speakerEnabled = in.readUnsignedByte();
		this.laserPointerEnabled = in.readUnsignedByte();
		this.backlightMode = in.readUnsignedByte();
		this.angleUnit = in.readUnsignedByte();
		this.measurementUnit = in.readUnsignedByte();
	}

	@Override
	public String toString()
	{
		return "SettingsMessage[spiritLevel=" + this.spiritLevelEnabled + ", dispRotation=" + this.dispRotationEnabled
				+ ", speaker=" + this.speakerEnabled + ", laserPointer=" + this.laserPointerEnabled + ", backlight="
				+ this.backlightMode + ", angleUnit=" + this.angleUnit + ", measurementUnit=" + this.measurementUnit + "]";
	}
}
