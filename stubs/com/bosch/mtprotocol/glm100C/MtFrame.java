// Stand-in for the measuring-tool protocol library's frame codec, written from the app's calls. The
// frame format is this stand-in's own:
//
//   header (1) | command (1) | payload length (2, big-endian) | payload | CRC-8 (1)
//
// The header is TYPE_REQUEST, TYPE_RESPONSE or TYPE_EVENT; the CRC-8 (polynomial 0x07, start 0)
// covers every byte before it. The payload holds the message's fields in the order its class
// exposes them, big-endian.
package com.bosch.mtprotocol.glm100C;

import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.glm100C.message.SimpleMessage;
import com.bosch.mtprotocol.glm100C.message.SimpleResponse;
import com.bosch.mtprotocol.glm100C.message.edc.EDCInputMessage;
import com.bosch.mtprotocol.glm100C.message.settings.SettingsMessage;
import com.bosch.mtprotocol.glm100C.message.sync.SyncInputMessage;
import com.bosch.mtprotocol.glm100C.message.sync.list.SyncListInputMessage;
import com.bosch.mtprotocol.thermo.message.edct.EDCTInputMessage;
import com.bosch.mtprotocol.thermo.message.imgdata.ImgDataInputMessage;
import com.bosch.mtprotocol.thermo.message.imginfo.ImgInfoInputMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Encodes messages into frames and decodes frames from a byte stream.
 */
public final class MtFrame
{
	/** A frame whose sender waits for a response. */
	public static final int	TYPE_REQUEST			= 0xC0;

	/** The answer to a request. */
	public static final int	TYPE_RESPONSE			= 0x80;

	/** A message the sender sends by itself; no answer is awaited. */
	public static final int	TYPE_EVENT				= 0x40;

	/** Acknowledge ({@link SimpleResponse}). */
	public static final int	CMD_ACK					= 0x00;

	/** Live result or history entry of an EDC distance meter. */
	public static final int	CMD_EDC					= 0x50;

	/** Remote press of the measuring button; answered with {@link #CMD_EDC}. */
	public static final int	CMD_EDC_REMOTE_TRIGGER	= 0x51;

	/** Device settings. */
	public static final int	CMD_SETTINGS			= 0x53;

	/** Sync state of a distance meter. */
	public static final int	CMD_SYNC				= 0x55;

	/** A page of the distance meter's history. */
	public static final int	CMD_SYNC_LIST			= 0x56;

	/** Measurement packet of a thermo detector. */
	public static final int	CMD_EDCT				= 0x60;

	/** Announces an image transfer. */
	public static final int	CMD_IMG_INFO			= 0x61;

	/** One package of an image transfer. */
	public static final int	CMD_IMG_DATA			= 0x62;

	/** Bytes of a frame around its payload. */
	public static final int	OVERHEAD				= 5;

	/** The largest payload a frame carries. */
	public static final int	MAX_PAYLOAD				= 0xFFFF;

	private MtFrame()
	{
	}

	/**
	 * @param type
	 *            TYPE_REQUEST, TYPE_RESPONSE or TYPE_EVENT
	 * @param message
	 *            the message
	 * @return the frame bytes
	 * @throws IOException
	 *             when the payload is larger than {@link #MAX_PAYLOAD}
	 */
	public static byte[] encode(int type, MtMessage message) throws IOException
	{
		ByteArrayOutputStream payload = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(payload);
		message.writePayload(out);
		out.flush();
		int length = payload.size();
		if (length > MAX_PAYLOAD)
		{
			throw new IOException("Payload of " + length + " bytes is too large");
		}
		byte[] frame = new byte[length + OVERHEAD];
		frame[0] = (byte) type;
		frame[1] = (byte) message.getCommand();
		frame[2] = (byte) (length >> 8);
		frame[3] = (byte) length;
		System.arraycopy(payload.toByteArray(), 0, frame, 4, length);
		frame[frame.length - 1] = crc8(frame, 0, frame.length - 1);
		return frame;
	}

	/**
	 * @param request
	 *            the command of a request
	 * @return the command of its response
	 */
	public static int responseCommand(int request)
	{
		return request == CMD_EDC_REMOTE_TRIGGER ? CMD_EDC : request;
	}

	/**
	 * @param message
	 *            a message to send
	 * @return true when the tool answers it; an acknowledge is itself the answer
	 */
	public static boolean expectsResponse(MtMessage message)
	{
		return message.getCommand() != CMD_ACK;
	}

	/**
	 * Creates the message a received frame carries; commands without a message class of their own
	 * become a {@link SimpleMessage}.
	 *
	 * @param command
	 *            the command byte
	 * @return an empty message to read the payload into
	 */
	public static MtMessage createMessage(int command)
	{
		switch (command)
		{
			case CMD_ACK:
				return new SimpleResponse();
			case CMD_EDC:
				return new EDCInputMessage();
			case CMD_SETTINGS:
				return new SettingsMessage();
			case CMD_SYNC:
				return new SyncInputMessage();
			case CMD_SYNC_LIST:
				return new SyncListInputMessage();
			case CMD_EDCT:
				return new EDCTInputMessage();
			case CMD_IMG_INFO:
				return new ImgInfoInputMessage();
			case CMD_IMG_DATA:
				return new ImgDataInputMessage();
			default:
				return new SimpleMessage(command);
		}
	}

	/**
	 * Reads a frame's payload into <code>message</code>; the payload must hold exactly its fields.
	 *
	 * @param frame
	 *            the frame
	 * @param message
	 *            the message to fill
	 * @return the message
	 * @throws IOException
	 *             when the payload is too short or too long
	 */
	public static MtMessage decode(Frame frame, MtMessage message) throws IOException
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(frame.payload));
		message.readPayload(in);
		if (in.available() > 0)
		{
			throw new IOException(in.available() + " bytes left after command " + frame.command);
		}
		return message;
	}

	/**
	 * @param frame
	 *            the frame
	 * @return the message it carries
	 * @throws IOException
	 *             when the payload does not fit the command's message
	 */
	public static MtMessage decode(Frame frame) throws IOException
	{
		return decode(frame, createMessage(frame.command));
	}

	/**
	 * CRC-8 with polynomial 0x07 and start value 0.
	 */
	public static byte crc8(byte[] data, int offset, int length)
	{
		int crc = 0;
		for (int i = offset; i < offset + length; i++)
		{
			crc ^= data[i] & 0xFF;
			for (int bit = 0; bit < 8; bit++)
			{
				crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
			}
		}
		return (byte) crc;
	}

	/**
	 * One checked frame.
	 */
	public static final class Frame
	{
		/** TYPE_REQUEST, TYPE_RESPONSE or TYPE_EVENT. */
		public final int	type;

		/** The command byte. */
		public final int	command;

		/** The payload bytes. */
		public final byte[]	payload;

		Frame(int type, int command, byte[] payload)
		{
			this.type = type;
			this.command = command;
			this.payload = payload;
		}
	}

	/**
	 * Splits a byte stream into frames. Bytes may arrive in any chunks; a frame is returned once
	 * complete.
	 */
	public static final class Decoder
	{
		private byte[]	buffer	= new byte[256];

		private int		count;

		/**
		 * Adds bytes and takes out the frames they complete.
		 *
		 * @param data
		 *            the bytes read
		 * @return the completed frames, in order
		 * @throws IOException
		 *             when a header is unknown or a checksum is wrong; the buffered bytes are dropped
		 */
		public List<Frame> feed(byte[] data) throws IOException
		{
			if (this.count + data.length > this.buffer.length)
			{
				this.buffer = Arrays.copyOf(this.buffer, Math.max(this.buffer.length * 2, this.count + data.length));
			}
			System.arraycopy(data, 0, this.buffer, this.count, data.length);
			this.count += data.length;

			List<Frame> frames = new ArrayList<Frame>();
			int start = 0;
			while (this.count - start >= 4)
			{
				int type = this.buffer[start] & 0xFF;
				if (type != TYPE_REQUEST && type != TYPE_RESPONSE && type != TYPE_EVENT)
				{
					this.clear();
					throw new IOException("Unknown frame header " + type);
				}
				int length = ((this.buffer[start + 2] & 0xFF) << 8) | (this.buffer[start + 3] & 0xFF);
				int size = length + OVERHEAD;
				if (this.count - start < size)
				{
					break;
				}
				if (crc8(this.buffer, start, size - 1) != this.buffer[start + size - 1])
				{
					this.clear();
					throw new IOException("Checksum error in frame of command " + (this.buffer[start + 1] & 0xFF));
				}
				frames.add(new Frame(type, this.buffer[start + 1] & 0xFF, Arrays.copyOfRange(this.buffer, start + 4, start + 4 + length)));
				start += size;
			}
			System.arraycopy(this.buffer, start, this.buffer, 0, this.count - start);
			this.count -= start;
			return frames;
		}

		/** Drops the buffered bytes. */
		public void clear()
		{
			this.count = 0;
		}
	}
}
