package com.bosch.mtprotocol.util.statemachine.impl;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 
 * Implement the states in a state machine. A state is a vertex on a graph.
 * 
 */
class State implements Serializable
{
	/** The Constant serialVersionUID. */
	private static final long		serialVersionUID	= 5710568557182282484L;

	/** The name of this state. */
	private String					name				= null;

	/**
	 * The transitions of this state. Each transition identifies the target
	 * state or next state on a given event
	 */
	private HashMap<String, String>	transitions			= null;

	/**
	 * Instantiates a new state.
	 * 
	 * @param name
	 *            the name of the state
	 */
	public State(String name)
	{
		this.name = name;
		this.transitions = new HashMap<String, String>();
	}

	/**
	 * Defines a transitions for <code>event</code> on this state to target
	 * state.
	 * 
	 * Note: first occurrence takes priority
	 * 
	 * @param beginState
	 *            the begin state
	 * 
	 * @param targetState
	 *            the target state of the transition
	 * @param event
	 *            the event which triggers this transition
	 */

	public void defineTransition(String beginState, String targetState, String event)
	{
		// Only the first target defined for an event is kept. A later definition for the same
		// event is ignored rather than overwriting it.
		if (!this.transitions.containsKey(event))
		{
			this.transitions.put(event, targetState);
		}
	}

	/**
	 * Gets all the transitions of this state indexed by the event that
	 * triggers them.
	 * 
	 * @return the transitions
	 */
	public HashMap<String, String> getTransitions()
	{
		// Returns the live map, not a copy, so changes made by a caller alter this state's
		// transitions.
		return this.transitions;
	}

	@Override
	public String toString()
	{
		return this.name;
	}
}
