/*
 * Records UndoableAction objects on an undo stack and a redo stack and replays them. addAction
 * puts an action on undoStack, or on redoStack while undo() runs; undo() and redo() pop the last
 * entry and gather whatever the executed action registers into one entry on the opposite stack.
 * openUndoGroup and closeUndoGroup swap in child UndoStack objects linked by parent, and closing
 * folds the child into its parent as a single entry. groupDepth gates recording, and three
 * listener lists are told of group closes, state changes and stack changes.
 */
package app.ui2;

import com.bosch.ptmt.thermal.app.ThermalApp;
import com.bosch.ptmt.thermal.measurement.IMeasurementManager;
import com.bosch.ptmt.thermal.measurement.impl.MeasurementManagerImpl;
import com.bosch.ptmt.thermal.model.measurement.DistanceMeasurement;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class that manages the undo and redo stacks.
 */

public final class UndoManager {

	public boolean undoing;
	public boolean redoing;

	public UndoStack undoStack;
	public UndoStack redoStack;

	/**
	 * addAction stores actions only while this is above zero. It starts at 1, so one
	 * disableUndoRegistration drops it to 0; after two disables, two enables are needed before
	 * recording resumes.
	 */
	public int groupDepth;
	/**
	 * Each list is cast to its listener interface when notified, so any other object added to it
	 * throws ClassCastException at notification time.
	 */
	public final ArrayList closeListeners;
	public final ArrayList stateListeners;
	public final ArrayList stackChangeListeners;
	
	public UndoManager() {
		this.undoStack = new UndoStack("undo", this);
		this.redoStack = new UndoStack("redo", this);
		this.groupDepth = 1;
		this.closeListeners = new ArrayList();
		this.stateListeners = new ArrayList();
		this.stackChangeListeners = new ArrayList();
	}

	public final boolean isGrouping() {
		synchronized (this) {
			return this.groupDepth > 0;
		}
	}

	// starts nested stacks whose content is merged into the current ones on closeUndoGroup()
	public final void openUndoGroup() {
		UndoStack undoParent = this.undoStack;
		this.undoStack = new UndoStack(undoParent.name, undoParent.undoManager);
		this.undoStack.parent = undoParent;
		UndoStack redoParent = this.redoStack;
		this.redoStack = new UndoStack(redoParent.name, redoParent.undoManager);
		this.redoStack.parent = redoParent;
	}

	public final void closeUndoGroup() {

		Iterator iterator;
		// Close listeners are told before the merge, and only when the group recorded something;
		// an empty group is dropped by mergeIntoParent without this notification.
		if (this.undoStack.size() > 0) {
			iterator = this.closeListeners.iterator();

			while (true) {
				if (!iterator.hasNext()) {
					break;
				}

				UndoGroupCloseListener closeListener = (UndoGroupCloseListener) iterator
						.next();
				closeListener.undoManagerWillCloseUndoGroupNotification();
			}
		}

		// A non-empty child becomes one entry of its parent, so a later undo() reverses the whole
		// group in one step, last action first. If clearStacks ran during the group the parent
		// link is gone and the child simply stays as the current stack.
		this.undoStack = this.undoStack.mergeIntoParent();
		this.redoStack = this.redoStack.mergeIntoParent();
		iterator = this.stateListeners.iterator();

		while (iterator.hasNext()) {
			UndoStateListener stateListener = (UndoStateListener) iterator
					.next();
			stateListener.onUndoStateChanged();
		}

	}

	public final boolean canUndo() {
		synchronized (this) {
			return this.undoStack.size() > 0;
		}
	}

	public final boolean canRedo() {
		synchronized (this) {
			return this.redoStack.size() > 0;
		}
	}

	public final void notifyStackChanged() {
		Iterator iterator = this.stackChangeListeners.iterator();

		while (iterator.hasNext()) {
			UndoStackChangeListener changeListener = (UndoStackChangeListener) iterator
					.next();
			changeListener.undoStackChangedNotification();
		}

	}

	public final void addCloseListener(UndoGroupCloseListener listener) {
		if (!this.closeListeners.contains(listener)) {
			this.closeListeners.add(listener);
		}

	}

	public final void addStackChangeListener(
			UndoStackChangeListener listener) {
		if (!this.stackChangeListeners.contains(listener)) {
			this.stackChangeListeners.add(listener);
		}

	}

	public final void clearStacks() {
		synchronized (this) {
			// UndoStack.clear also empties and unlinks every parent, so an open group chain is
			// reset as well.
			this.undoStack.clear();
			this.redoStack.clear();
		}

	}

	/**
	 * Accepts the edits made so far as the new starting state: they can no longer be undone or
	 * redone.
	 */
	public final void commit() {
		clearStacks();
	}

	public final void redo() {
		synchronized (this) {
			this.undoing = true;
			// The fresh child stack collects every action the redone entry registers through
			// addAction, and undoing stays true so redoStack is not cleared meanwhile. Merging
			// turns them into one undo entry: redoing a group of three actions that each register
			// their inverse yields one undo entry holding three inverses.
			UndoStack previous = this.undoStack;
			this.undoStack = new UndoStack(previous.name, previous.undoManager);
			this.undoStack.parent = previous;
			this.redoStack.executeLast();
			this.undoStack = this.undoStack.mergeIntoParent();
			this.undoing = false;
			this.notifyStackChanged();
		}

	}

	/**
	 * Mirror of redo(): actions recorded while the last undoStack entry runs become one redoStack
	 * entry.
	 */
	public final void undo() {
		synchronized (this) {
			this.redoing = true;
			UndoStack previous = this.redoStack;
			this.redoStack = new UndoStack(previous.name, previous.undoManager);
			this.redoStack.parent = previous;
			this.undoStack.executeLast();
			this.redoStack = this.redoStack.mergeIntoParent();
			this.redoing = false;
			this.notifyStackChanged();
		}

	}

	public final void beginGroup() {
		synchronized (this) {
			++this.groupDepth;
		}

	}

	public final void endGroup() {
		synchronized (this) {
			--this.groupDepth;
		}

	}

	/**
	 * Stops recording: actions added until the matching enableUndoRegistration are discarded.
	 * Calls nest.
	 */
	public final void disableUndoRegistration() {
		endGroup();
	}

	/**
	 * Undoes one disableUndoRegistration.
	 */
	public final void enableUndoRegistration() {
		beginGroup();
	}

	/**
	 * Starts a group whose actions are undone as one step; ends with endUndoGrouping.
	 */
	public final void beginUndoGrouping() {
		openUndoGroup();
	}

	public final void endUndoGrouping() {
		closeUndoGroup();
	}

	public final void addAction(UndoableAction action) {
		synchronized (this) {
			if (this.isGrouping()) {
				// While undo() runs, the inverse that the executed action registers goes to the
				// redo side.
				if (this.redoing) {
					this.redoStack.add(action);
				} else {
					// A new user action invalidates the redo history; actions re-registered during
					// redo() keep it.
					if (!this.undoing) {
						this.redoStack.clear();
					}

					this.undoStack.add(action);
					Iterator iterator;
					// State listeners fire only when undoStack has no parent: inside an open group
					// they are notified once by closeUndoGroup, and during redo() they are not
					// notified.
					if (this.undoStack.parent == null) {
						iterator = this.stateListeners.iterator();

						while (iterator.hasNext()) {
							UndoStateListener stateListener = (UndoStateListener) iterator
									.next();
							stateListener.onUndoStateChanged();
						}
					}

					this.notifyStackChanged();
				}
			}

		}
	}

	
	/**
	 * Syncs the measurement manager's reference for key with dam1in, falling back to dam2in when
	 * dam1in is null, and creates the app's measurement manager on first use. Nothing happens
	 * without an app instance or when both measurements are null.
	 */
	public static void updateMeasurementReference(DistanceMeasurement dam1in,
			DistanceMeasurement dam2in, double width2, double height2, String key) {
		DistanceMeasurement dam1 = dam1in != null ? dam1in : dam2in;
		ThermalApp app = ThermalApp
				.getThermalApp(ThermalApp.currentActivity);
		IMeasurementManager mgr = null;
		if (app != null) {
			if (app.measurementManager == null) {
				app.measurementManager = MeasurementManagerImpl
						.newInstance(app.getApplicationContext(), app.initBluetoothManager());
			}

			mgr = app.measurementManager;
		}
		if (mgr != null && dam1 != null) {
			// Non-zero width and height replace the reference (delete, then add); non-zero width
			// with zero height only adds; zero width only deletes.
			if (width2 != 0) {
				if (height2 != 0) {
					// change the reference in the manager
					mgr.deleteObjectReference(
							ThermalApp.getSelectedProject(), key, true);
				}
				mgr.addObjectReference(ThermalApp.getSelectedProject(), key,
						dam1);
			} else {
				mgr.deleteObjectReference(
						ThermalApp.getSelectedProject(), key, true);
			}
		}
	}

}
