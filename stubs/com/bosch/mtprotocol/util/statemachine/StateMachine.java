// Stand-in for the measuring-tool protocol library's state machine type, written from the app's calls
// (StateMachineImpl in the tree implements it).
package com.bosch.mtprotocol.util.statemachine;

import com.bosch.mtprotocol.util.statemachine.exc.StateMachineDescriptorException;

/**
 * A state machine: a current state that moves along the transitions of its {@link Descriptor}
 * when an event is processed.
 */
public interface StateMachine
{
	/** @return the name of the current state */
	String getCurrentState();

	/** @return the descriptor holding the states and transitions */
	Descriptor getDescriptor();

	/**
	 * Moves the machine along the transition the descriptor defines for <code>event</code>.
	 *
	 * @param event
	 *            the event name
	 * @throws StateMachineDescriptorException
	 *             when the event or the current state is not defined
	 */
	void processEvent(String event) throws StateMachineDescriptorException;

	/**
	 * @param state
	 *            the new current state
	 */
	void setCurrentState(String state);
}
