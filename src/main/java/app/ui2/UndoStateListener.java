/*
 * Callback that UndoManager invokes when the top-level undo state may have changed.
 */
package app.ui2;

public abstract interface UndoStateListener {
  public abstract void onUndoStateChanged();
}
