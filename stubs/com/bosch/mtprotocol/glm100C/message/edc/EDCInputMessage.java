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
 * A result of an EDC distance meter, live or from its history: the device mode names what the
 * result, comp1 and comp2 values stand for.
 *
 * Payload: devMode (u8), refEdge (u8), configUnits (u8), laserOn (u8), measID (u16), result, comp1,
 * comp2 (float32 each).
 */
public class EDCInputMessage implements MtMessage
{
	/**
	 * Sync mode of each EDC device mode (index = EDC mode, 0 = none). The sync modes are the result
	 * types the app stores: 1 distance, 2 area, 3 volume, 4 angle, 5 three-part length, 6 two-part
	 * length, 7 and 8 distance with angle, 9 two distances with angle, 10 three-part area.
	 */
	private static final int[]	EDC_TO_SYNC	= {
			0, 1, 6, 2, 2, 3, 3, 3, 4, 4, 7, 8, 9, 9, 10, 10, 1, 1, 2, 2, 3, 3, 22, 0, 5, 5, 5 };

	/** EDC device mode that gives the final result of each sync mode (index = sync mode). */
	private static final int[]	SYNC_TO_EDC	= { 0, 1, 4, 7, 8, 26, 2, 10, 11, 13, 15 };

	private int		devMode;

	private int		refEdge;

	private int		configUnits;

	private int		laserOn;

	private int		measID;

	private float	result;

	private float	comp1;

	private float	comp2;

	/**
	 * Reads an integer the tool sent in a float field: the float's bits are the integer's bits.
	 *
	 * @param value
	 *            the float as received
	 * @return the integer carried in its bits
	 */
	public static int mtCastFromFloatToInt(float value)
	{
		return Float.floatToRawIntBits(value);
	}

	/**
	 * @param edcMode
	 *            an EDC device mode
	 * @return its sync mode, 0 when it has none
	 */
	public static int turnEDCModeToSyncMode(int edcMode)
	{
		return edcMode >= 0 && edcMode < EDC_TO_SYNC.length ? EDC_TO_SYNC[edcMode] : 0;
	}

	/**
	 * @param syncMode
	 *            a sync mode
	 * @return the EDC device mode of its final result, 0 when there is none
	 */
	public static int turnSyncModeToEDCMode(int syncMode)
	{
		return syncMode >= 0 && syncMode < SYNC_TO_EDC.length ? SYNC_TO_EDC[syncMode] : 0;
	}

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_EDC;
	}

	public int getDevMode()
	{
		return this.devMode;
	}

	public int getRefEdge()
	{
		return this.refEdge;
	}

	public int getConfigUnits()
	{
		return this.configUnits;
	}

	public int getLaserOn()
	{
		return this.laserOn;
	}

	public int getMeasID()
	{
		return this.measID;
	}

	public float getResult()
	{
		return this.result;
	}

	public float getComp1()
	{
		return this.comp1;
	}

	public float getComp2()
	{
		return this.comp2;
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeByte(this.devMode);
		out.writeByte(this.refEdge);
		out.writeByte(this.configUnits);
		out.writeByte(this.laserOn);
		out.writeShort(this.measID);
		out.writeFloat(this.result);
		out.writeFloat(this.comp1);
		out.writeFloat(this.comp2);
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.devMode = in.readUnsignedByte();
		this.refEdge = in.readUnsignedByte();
		this.configUnits = in.readUnsignedByte();
		this.laserOn = in.readUnsignedByte();
		this.measID = in.readUnsignedShort();
		this.result = in.readFloat();
		this.comp1 = in.readFloat();
		this.comp2 = in.readFloat();
	}

	@Override
	public String toString()
	{
		return "EDCInputMessage[devMode=" + this.devMode + ", refEdge=" + this.refEdge + ", configUnits="
				+ this.configUnits + ", laserOn=" + this.laserOn + ", measID=" + this.measID + ", result=" + this.result
				+ ", comp1=" + this.comp1 + ", comp2=" + this.comp2 + "]";
	}
}
