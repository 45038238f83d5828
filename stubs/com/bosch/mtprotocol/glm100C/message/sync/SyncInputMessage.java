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
 * The state of a sync distance meter, or one entry of its history: mode and references, battery and
 * temperature, the result with its distances and angle, the time in seconds since the tool's start,
 * the error count and the index of the latest history entry.
 *
 * Payload: mode, calcIndicator, distReference, angleReference, configUnits, soc (u8 each),
 * temperature (s8), result, distance1, distance2, distance3, angle (float32 each), timestamp (s32),
 * laserOn, errors (u8 each), measListIndex (u16).
 */
public class SyncInputMessage implements MtMessage
{
	private int		mode;

	private int		calcIndicator;

	private int		distReference;

	private int		angleReference;

	private int		configUnits;

	private int		soc;

	private int		temperature;

	private float	result;

	private float	distance1;

	private float	distance2;

	private float	distance3;

	private float	angle;

	private int		timestamp;

	private int		laserOn;

	private int		errors;

	private int		measListIndex;

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_SYNC;
	}

	public int getMode()
	{
		return this.mode;
	}

	public int getCalcIndicator()
	{
		return this.calcIndicator;
	}

	public int getDistReference()
	{
		return this.distReference;
	}

	public int getAngleReference()
	{
		return this.angleReference;
	}

	public int getConfigUnits()
	{
		return this.configUnits;
	}

	public int getSoc()
	{
		return this.soc;
	}

	public int getTemperature()
	{
		return this.temperature;
	}

	public float getResult()
	{
		return this.result;
	}

	public float getDistance1()
	{
		return this.distance1;
	}

	public float getDistance2()
	{
		return this.distance2;
	}

	public float getDistance3()
	{
		return this.distance3;
	}

	public float getAngle()
	{
		return this.angle;
	}

	public int getTimestamp()
	{
		return this.timestamp;
	}

	public int getLaserOn()
	{
		return this.laserOn;
	}

	public int getErrors()
	{
		return this.errors;
	}

	public int getMeasListIndex()
	{
		return this.measListIndex;
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeByte(this.mode);
		out.writeByte(this.calcIndicator);
		out.writeByte(this.distReference);
		out.writeByte(this.angleReference);
		out.writeByte(this.configUnits);
		out.writeByte(this.soc);
		out.writeByte(this.temperature);
		out.writeFloat(this.result);
		out.writeFloat(this.distance1);
		out.writeFloat(this.distance2);
		out.writeFloat(this.distance3);
		out.writeFloat(this.angle);
		out.writeInt(this.timestamp);
		out.writeByte(this.laserOn);
		out.writeByte(this.errors);
		out.writeShort(this.measListIndex);
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.mode = in.readUnsignedByte();
		this.calcIndicator = in.readUnsignedByte();
		this.distReference = in.readUnsignedByte();
		this.angleReference = in.readUnsignedByte();
		this.configUnits = in.readUnsignedByte();
		this.soc = in.readUnsignedByte();
		this.temperature = in.readByte();
		this.result = in.readFloat();
		this.distance1 = in.readFloat();
		this.distance2 = in.readFloat();
		this.distance3 = in.readFloat();
		this.angle = in.readFloat();
		this.timestamp = in.readInt();
		this.laserOn = in.readUnsignedByte();
		this.errors = in.readUnsignedByte();
		this.measListIndex = in.readUnsignedShort();
	}

	@Override
	public String toString()
	{
		return "SyncInputMessage[mode=" + this.mode + ", calcIndicator=" + this.calcIndicator + ", distReference="
				+ this.distReference + ", angleReference=" + this.angleReference + ", configUnits=" + this.configUnits
				+ ", soc=" + this.soc + ", temperature=" + this.temperature + ", result=" + this.result + ", distance1="
				+ this.distance1 + ", distance2=" + this.distance2 + ", distance3=" + this.distance3 + ", angle="
				+ this.angle + ", timestamp=" + this.timestamp + ", laserOn=" + this.laserOn + ", errors=" + this.errors
				+ ", measListIndex=" + this.measListIndex + "]";
	}
}
