package com.bosch.mtprotocol.util.statemachine.impl;

import app.thermal.StringUtils;

import com.bosch.mtprotocol.util.statemachine.Descriptor;
import com.bosch.mtprotocol.util.statemachine.StateMachine;
import com.bosch.mtprotocol.util.statemachine.exc.EventNotDefinedException;
import com.bosch.mtprotocol.util.statemachine.exc.StateMachineDescriptorException;

/**
 * 
 * A simple implementation of the state machine. This class should be
 * instantiated with target initial state set. The initial state must be defined
 * in the descriptor configured to this implementation
 * 
 */

public class StateMachineImpl implements StateMachine
{
	/** The descriptor. */
	private Descriptor	descriptor	= null;

	/** The state. */
	private String		currentState		= null;

	/**
	 * Instantiates a new sM impl.
	 * 
	 * @param descriptor
	 *            the descriptor
	 */
	public StateMachineImpl(Descriptor descriptor)
	{
		this.descriptor = descriptor;

		// The machine begins at the descriptor's start state. A null descriptor fails here with a
		// NullPointerException.
		this.currentState = descriptor.getStartState();
	}

	@Override
	public String getCurrentState()
	{
		return this.currentState;
	}

	@Override
	public Descriptor getDescriptor()
	{
		return this.descriptor;
	}

	@Override
	public void processEvent(String event) throws StateMachineDescriptorException
	{
		// Undefined events are rejected before any lookup, so the current state stays unchanged
		// when this throws.
		if (!this.descriptor.isEvent(event))
		{
			throw new EventNotDefinedException(StringUtils.concatThree("Event ", event, " not defined"));
		}

		String currentState = this.getCurrentState();

		// The descriptor decides the next state; its result is stored as given.
		this.setCurrentState(this.descriptor.getTargetState(currentState, event));

	}

	@Override
	public void setCurrentState(String state)
	{
		this.currentState = state;

	}

}
