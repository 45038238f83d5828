/*
 * Selection slots with int values 0 to 2; fromCode maps a value back, and unknown values become
 * None.
 */
package app.thermal;

public enum SelectionIndex
{
	None(0),
	First(1),
	Second(2);
	
	public final int value;

	private SelectionIndex(final int value) {
		this.value = value;
	}
	
	public static SelectionIndex fromCode(final int code)
	{
		for(final SelectionIndex x: SelectionIndex.values())
		{
			if (x.value == code)
				return x;		
		}
		return None;
	}
}
