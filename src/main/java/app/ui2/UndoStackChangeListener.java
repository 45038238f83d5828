/*
 * Callback that UndoManager.notifyStackChanged invokes after each recorded action, undo or redo.
 */
package app.ui2;

public abstract interface UndoStackChangeListener {
	  public abstract void undoStackChangedNotification();
	}
