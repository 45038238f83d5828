/*
 * A list of UndoableAction entries that is itself an action, so a finished group can be stored as
 * one entry in its parent stack. execute() pops and runs entries from last to first until the
 * stack is empty.
 */
package app.ui2;

import java.util.ArrayList;

public final class UndoStack  extends ArrayList 
implements UndoableAction {
	  public final String name;
	  public final UndoManager undoManager;
	  public UndoStack parent;

	  public UndoStack(String name, UndoManager undoManager) {
	    this.undoManager = undoManager;
	    this.name = name;
	  }

	  @Override
	  public final void clear() {
	    if (this.parent != null) {
		      this.parent.clear();
		      this.parent = null;
		    }
	    super.clear();
	  }

	  @Override
	  public final void execute() {
	    while(this.size() > 0) {
	      this.executeLast();
	    }
	  }

	  public final UndoStack mergeIntoParent() {
	    if (this.parent == null) {
	      return this;
	    } else {
	      if (this.size() > 0) {
	        // An empty child is not stored, so an empty group creates no undo step.
	        this.parent.add(this);
	      }

	      return this.parent;
	    }
	  }

	  public final void executeLast() {
	    if (this.size() > 0) {
	      ((UndoableAction)this.remove(this.size() - 1)).execute();
	    }
	  }
}
