package com.bosch.mtprotocol.util.statemachine.exc;

/**
 * Checked base type for state machine failures. Being package-private, it can only be named
 * directly from within its own package.
 */
class StateMachineException extends Exception
{
	/** The Constant serialVersionUID. */
	private static final long	serialVersionUID	= -6786172350229698999L;

	/**
	 * Instantiates a new state machine exception.
	 * 
	 * @param message
	 *            the message
	 */
	public StateMachineException(String message)
	{
		super(message);
	}

	/**
	 * Instantiates a new state machine exception.
	 * 
	 * @param message
	 *            the message
	 * @param cause
	 *            the cause
	 */
	public StateMachineException(String message, Throwable cause)
	{
		super(message, cause);

	}

	/**
	 * Instantiates a new state machine exception.
	 * 
	 * @param cause
	 *            the cause
	 */
	public StateMachineException(Throwable cause)
	{
		super(cause);
	}
}
