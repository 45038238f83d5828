package app.ui2;

import photo.PhotoNote;
import entries.IdentifiedEntry;
import util.ordering.AudioNote;

import java.util.function.Predicate;

/**
 * Matches entries whose attached identifier equals the given value; the kind selects the
 * type of the entries.
 */
public final class IdentifierMatcher implements Predicate {
	public final int kind;
	public final String value;

	public IdentifierMatcher(String value, int kind) {
		this.kind = kind;
		this.value = value;
	}

	@Override
	public boolean test(Object entry) {
		// Kind 0 expects PhotoNote, 1 AudioNote, any other IdentifiedEntry. The entry's
		// attachedIdentifier must not be null, since equals is called on it.
		if (this.kind == 0) return ((PhotoNote) entry).attachedIdentifier.equals(this.value);
		else if (this.kind == 1) return ((AudioNote) entry).attachedIdentifier.equals(this.value);
		else return ((IdentifiedEntry) entry).attachedIdentifier.equals(this.value);
	}
}
