// Stand-in for the measuring-tool protocol library's exception type, written from the app's calls.
package com.bosch.mtprotocol.util.statemachine.exc;

/**
 * Thrown when a state machine meets a state or event its descriptor does not define.
 */
public class StateMachineDescriptorException extends StateMachineException
{
	/** The Constant serialVersionUID. */
	private static final long	serialVersionUID	= 3190433962524385519L;

	/**
	 * @param message
	 *            the message
	 */
	public StateMachineDescriptorException(String message)
	{
		super(message);
	}
}
