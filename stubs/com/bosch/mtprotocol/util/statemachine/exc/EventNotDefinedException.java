// Stand-in for the measuring-tool protocol library's exception type, written from the app's calls.
package com.bosch.mtprotocol.util.statemachine.exc;

/**
 * Thrown when an event is processed that no transition of the descriptor uses.
 */
public class EventNotDefinedException extends StateMachineDescriptorException
{
	/** The Constant serialVersionUID. */
	private static final long	serialVersionUID	= -2514981776352092203L;

	/**
	 * @param message
	 *            the message
	 */
	public EventNotDefinedException(String message)
	{
		super(message);
	}
}
