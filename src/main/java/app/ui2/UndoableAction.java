/*
 * Single replayable step; UndoStack implements it, so whole groups replay as one.
 */
package app.ui2;

public abstract interface UndoableAction {
	  public abstract void execute();
}
