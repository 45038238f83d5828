// Stand-in for the measuring-tool protocol library's message class, written from the app's calls. Its
// payload layout (big-endian, fields in the order below) belongs to this stand-in's frame format
// (see glm100C.MtFrame).
package com.bosch.mtprotocol.thermo.message.imginfo;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.glm100C.MtFrame;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Announces an image transfer of a thermo detector; the image follows as ImgData packages.
 *
 * Payload: imgSize (s32, bytes).
 */
public class ImgInfoInputMessage implements MtMessage
{
	private int	imgSize;

	@Override
	public int getCommand()
	{
		return MtFrame.CMD_IMG_INFO;
	}

	/** @return the size of the image in bytes */
	public int getImgSize()
	{
		return this.imgSize;
	}

	@Override
	public void writePayload(DataOutputStream out) throws IOException
	{
		out.writeInt(this.imgSize);
	}

	@Override
	public void readPayload(DataInputStream in) throws IOException
	{
		this.imgSize = in.readInt();
	}

	@Override
	public String toString()
	{
		return "ImgInfoInputMessage[imgSize=" + this.imgSize + "]";
	}
}
