/*
 * Callback that UndoManager.closeUndoGroup invokes before merging a non-empty group.
 */
package app.ui2;

public abstract interface UndoGroupCloseListener {
	  public abstract void undoManagerWillCloseUndoGroupNotification();
}
