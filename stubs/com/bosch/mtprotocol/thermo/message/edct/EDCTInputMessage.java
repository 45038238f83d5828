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
 * One packet of a thermo detector's measurement. A measurement comes as numbered packets 1, 2, ...
 * with the same measurement ID; the packet number names what result, comp1 and comp2 stand for.
 *
 * Payload: packetNum, devMode (u8 each), measID (u16), alarms, warnAmbTemp, warnHumidity,
 * warnDewPoint (u8 each), result, comp1, comp2 (float32 each).
 */
public class EDCTInputMessage implements MtMessage
{
	private int		packetNum;

	private int		devMode;

	private int		measID;

	private int		alarms;

	private int		warnAmbTemp;

	private int		warnHumidity;

	private int		warnDewPoint;

	private float	result;

	private float	comp1;

	private float	comp2;

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_EDCT;
	}

	public int getPacketNum()
	{
		return this.packetNum;
	}

	public int getDevMode()
	{
		return this.devMode;
	}

	public int getMeasID()
	{
		return this.measID;
	}

	public int getAlarms()
	{
		return this.alarms;
	}

	public int getWarnAmbTemp()
	{
		return this.warnAmbTemp;
	}

	public int getWarnHumidity()
	{
		return this.warnHumidity;
	}

	public int getWarnDewPoint()
	{
		return this.warnDewPoint;
	}

	public float getResult()
	{
		return this.result;
	}

	public float getComp1()
	{
		return this.comp1;
	}

	public void setComp1(float comp1)
	{
		this.comp1 = comp1;
	}

	public float getComp2()
	{
		return this.comp2;
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeByte(this.packetNum);
		out.writeByte(this.devMode);
		out.writeShort(this.measID);
		out.writeByte(this.alarms);
		out.writeByte(this.warnAmbTemp);
		out.writeByte(this.warnHumidity);
		out.writeByte(this.warnDewPoint);
		out.writeFloat(this.result);
		out.writeFloat(this.comp1);
		out.writeFloat(this.comp2);
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.packetNum = in.readUnsignedByte();
		this.devMode = in.readUnsignedByte();
		this.measID = in.readUnsignedShort();
		this.alarms = in.readUnsignedByte();
		this.warnAmbTemp = in.readUnsignedByte();
		this.warnHumidity = in.readUnsignedByte();
		this.warnDewPoint = in.readUnsignedByte();
		this.result = in.readFloat();
		this.comp1 = in.readFloat();
		this.comp2 = in.readFloat();
	}

	@Override
	public String toString()
	{
		return "EDCTInputMessage[packetNum=" + this.packetNum + ", devMode=" + this.devMode + ", measID=" + this.measID
				+ ", alarms=" + this.alarms + ", warnAmbTemp=" + this.warnAmbTemp + ", warnHumidity=" + this.warnHumidity
				+ ", warnDewPoint=" + this.warnDewPoint + ", result=" + this.result + ", comp1=" + this.comp1
				+ ", comp2=" + this.comp2 + "]";
	}
}
