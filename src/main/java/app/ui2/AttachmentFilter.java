package app.ui2;

import com.bosch.ptmt.thermal.model.NoteModel;

import photo.PhotoNote;
import util.ordering.AudioNote;

import java.util.function.Predicate;

/**
 * Tests whether an entry's attached identifier is "0" (even kinds) or is not "0" (odd kinds).
 * Any other kind tests a {@link Byte} for being non-zero.
 */
public final class AttachmentFilter implements Predicate {

	public final int kind;

	public AttachmentFilter(int kind) {
		this.kind = kind;
	}

	@Override
	public boolean test(Object entry) {
		// Kinds 0/1 expect NoteModel, 2/3 PhotoNote, 4/5 AudioNote. An entry of another type
		// throws ClassCastException.
		switch (this.kind) {
			case 0 -> {
				return ((NoteModel) entry).getAttachedIdentifier().equals("0");
			}
			case 1 -> {
				return !((NoteModel) entry).getAttachedIdentifier().equals("0");
			}
			case 2 -> {
				return ((PhotoNote) entry).attachedIdentifier.equals("0");
			}
			case 3 -> {
				return !((PhotoNote) entry).attachedIdentifier.equals("0");
			}
			case 4 -> {
				return ((AudioNote) entry).attachedIdentifier.equals("0");
			}
			case 5 -> {
				return !((AudioNote) entry).attachedIdentifier.equals("0");
			}
			default -> {
				// Any other kind unboxes the entry as a Byte, so a non-Byte entry throws
				// ClassCastException.
				return (byte) entry != 0;
			}
		}
	}
}
