// Stand-in for the measuring-tool protocol library's message class, written from the app's calls. Its
// payload layout (big-endian, fields in the order below) belongs to this stand-in's frame format
// (see glm100C.MtFrame).
package com.bosch.mtprotocol.thermo.message.imgdata;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.glm100C.MtFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One package of an image transfer. Packages are numbered from 1 and sort by that number; the last
 * package ends the transfer.
 *
 * Payload: packageIndex (u16), lastPackage (u8, 1 = last), then the image bytes up to the end of
 * the payload.
 */
public class ImgDataInputMessage implements MtMessage, Comparable<ImgDataInputMessage>
{
	private int		packageIndex;

	private boolean	lastPackage;

	private byte[]	imgData	= new byte[0];

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_IMG_DATA;
	}

	public int getPackageIndex()
	{
		return this.packageIndex;
	}

	public boolean isLastPackage()
	{
		return this.lastPackage;
	}

	public byte[] getImgData()
	{
		return this.imgData;
	}

	@Override
	public int compareTo(ImgDataInputMessage other)
	{
		return Integer.compare(this.packageIndex, other.packageIndex);
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeShort(this.packageIndex);
		out.writeByte(this.lastPackage ? 1 : 0);
		out.write(this.imgData);
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.packageIndex = in.readUnsignedShort();
		this.lastPackage = in.readUnsignedByte() != 0;
		this.imgData = new byte[in.available()];
		in.readFully(this.imgData);
	}

	@Override
	public String toString()
	{
		return "ImgDataInputMessage[packageIndex=" + this.packageIndex + ", lastPackage=" + this.lastPackage
				+ ", bytes=" + this.imgData.length + "]";
	}
}
