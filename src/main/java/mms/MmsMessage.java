/*
 * A Packet with message type 2 and id 193. Its body is two bytes, addMenu then delMenu, and
 * toString shows both in hex.
 */
package mms;

import app.thermal.StringUtils;

import app.io.ByteWriter;

public final class MmsMessage
    extends Packet
{
    public byte addMenu;
    public byte delMenu;

    public MmsMessage(int seq) {
        super(seq);
    }

    @Override
    public final int messageType() {
        return 2;
    }

    @Override
    public final short messageId() {
        return 193;
    }

    @Override
    public final void write(ByteWriter writer) {
        // The order of these writes sets the body layout: addMenu first, then delMenu.
        writer.writeByte(addMenu);
        writer.writeByte(delMenu);
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer("[MMS]\n    .addMenu        = ");
        StringUtils.appendHex(addMenu, sb, "\n    .delMenu        = ");
        // Integer.toHexString widens the byte to an int first, so 0x05 prints as "5" and a
        // negative byte prints as eight hex digits.
        return sb.append(Integer.toHexString(delMenu)).append("\n[/MMS]\n").toString();
    }
}
