// Stand-in for the measuring-tool protocol library's bit field member, written from the app's calls.
package com.bosch.mtprotocol.type.field;

/**
 * A run of bits inside a {@link BitField}. Values are cut to the field's width.
 */
public class Field
{
	private final int	offset;

	private final int	width;

	private int			value;

	/**
	 * Creates the field and reserves the next <code>width</code> bits of <code>bitField</code>.
	 *
	 * @param bitField
	 *            the owning bit field
	 * @param width
	 *            the number of bits, 1 to 32
	 */
	public Field(BitField bitField, int width)
	{
		this.width = width;
		this.offset = bitField.addField(this, width);
	}

	int getOffset()
	{
		return this.offset;
	}

	int getMask()
	{
		return this.width >= 32 ? -1 : (1 << this.width) - 1;
	}

	/**
	 * @return the value, within the field's width
	 */
	public int getValue()
	{
		return this.value;
	}

	/**
	 * @param value
	 *            the new value; bits beyond the width are dropped
	 */
	public void setValue(int value)
	{
		this.value = value & this.getMask();
	}
}
