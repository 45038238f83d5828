// Stand-in for the measuring-tool protocol library's bit field, written from the app's calls.
package com.bosch.mtprotocol.type.field;

import java.util.ArrayList;
import java.util.List;

/**
 * An integer made of {@link Field}s. Each field created on this bit field takes the next free bits,
 * starting at bit 0: the first field holds the lowest bits.
 */
public class BitField
{
	private final List<Field>	fields	= new ArrayList<Field>();

	private int					usedBits;

	/**
	 * Reserves <code>width</code> bits for a new field.
	 *
	 * @return the bit offset of the field
	 */
	int addField(Field field, int width)
	{
		if (width <= 0 || this.usedBits + width > 32)
		{
			throw new IllegalArgumentException("Field of " + width + " bits does not fit, " + this.usedBits + " bits in use");
		}
		int offset = this.usedBits;
		this.usedBits += width;
		this.fields.add(field);
		return offset;
	}

	/**
	 * @return the fields' values packed into one integer
	 */
	public int getValue()
	{
		int value = 0;
		for (Field field : this.fields)
		{
			value |= (field.getValue() & field.getMask()) << field.getOffset();
		}
		return value;
	}

	/**
	 * Splits <code>value</code> into the fields.
	 *
	 * @param value
	 *            the packed value
	 */
	public void setValue(int value)
	{
		for (Field field : this.fields)
		{
			field.setValue((value >>> field.getOffset()) & field.getMask());
		}
	}
}
