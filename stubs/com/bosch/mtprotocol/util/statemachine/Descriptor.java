// Stand-in for the measuring-tool protocol library's state machine descriptor type, written from the
// app's calls (StateMachineImpl reads it; impl.DescriptorImpl implements it).
package com.bosch.mtprotocol.util.statemachine;

import com.bosch.mtprotocol.util.statemachine.exc.StateMachineDescriptorException;

/**
 * Describes a state machine: its start state, the events it knows and the transition graph.
 */
public interface Descriptor
{
	/** @return the state a new machine starts in */
	String getStartState();

	/**
	 * Gets the state reached from <code>state</code> on <code>event</code>.
	 *
	 * @param state
	 *            the begin state
	 * @param event
	 *            the event
	 * @return the target state; the begin state itself when it has no transition for the event
	 * @throws StateMachineDescriptorException
	 *             when the begin state is not defined
	 */
	String getTargetState(String state, String event) throws StateMachineDescriptorException;

	/**
	 * @param event
	 *            the event name
	 * @return true when some transition is triggered by this event
	 */
	boolean isEvent(String event);
}
