// Stand-in for the measuring-tool protocol library's descriptor, written from the app's calls; it
// keeps its graph in the tree's State vertices.
package com.bosch.mtprotocol.util.statemachine.impl;

import com.bosch.mtprotocol.util.statemachine.Descriptor;
import com.bosch.mtprotocol.util.statemachine.exc.StateMachineDescriptorException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

/**
 * A descriptor built in code: states are added on first use by {@link #defineTransition}.
 */
public class DescriptorImpl implements Descriptor, Serializable
{
	/** The Constant serialVersionUID. */
	private static final long		serialVersionUID	= -1753009484231657734L;

	/** The start state. */
	private final String			startState;

	/** The states by name. */
	private final HashMap<String, State>	states		= new HashMap<String, State>();

	/** All events used by a transition. */
	private final HashSet<String>	events				= new HashSet<String>();

	/**
	 * @param startState
	 *            the state a new machine starts in
	 */
	public DescriptorImpl(String startState)
	{
		this.startState = startState;
		this.getOrCreateState(startState);
	}

	/**
	 * Defines the transition from <code>beginState</code> to <code>targetState</code> on
	 * <code>event</code>. The first definition for a state and event is kept.
	 *
	 * @param beginState
	 *            the begin state
	 * @param targetState
	 *            the target state
	 * @param event
	 *            the event
	 * @return this descriptor
	 */
	public DescriptorImpl defineTransition(String beginState, String targetState, String event)
	{
		this.getOrCreateState(targetState);
		this.getOrCreateState(beginState).defineTransition(beginState, targetState, event);
		this.events.add(event);
		return this;
	}

	private State getOrCreateState(String name)
	{
		State state = this.states.get(name);
		if (state == null)
		{
			state = new State(name);
			this.states.put(name, state);
		}
		return state;
	}

	@Override
	public String getStartState()
	{
		return this.startState;
	}

	@Override
	public String getTargetState(String state, String event) throws StateMachineDescriptorException
	{
		State begin = this.states.get(state);
		if (begin == null)
		{
			throw new StateMachineDescriptorException("State " + state + " not defined");
		}
		String target = begin.getTransitions().get(event);
		return target != null ? target : state;
	}

	@Override
	public boolean isEvent(String event)
	{
		return this.events.contains(event);
	}
}
