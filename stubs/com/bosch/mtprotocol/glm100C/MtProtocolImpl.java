// Stand-in for the measuring-tool protocol library's protocol, written from the app's calls. It
// speaks the frame format of MtFrame (this stand-in's own) and tracks the exchange with the tree's
// state machine.
package com.bosch.mtprotocol.glm100C;

import com.bosch.mtprotocol.MtConnection;
import com.bosch.mtprotocol.MtMessage;
import com.bosch.mtprotocol.MtProtocol;
import com.bosch.mtprotocol.glm100C.event.MtProtocolFatalErrorEvent;
import com.bosch.mtprotocol.glm100C.event.MtProtocolReceiveMessageEvent;
import com.bosch.mtprotocol.glm100C.event.MtProtocolRequestTimeoutEvent;
import com.bosch.mtprotocol.util.statemachine.StateMachine;
import com.bosch.mtprotocol.util.statemachine.exc.StateMachineDescriptorException;
import com.bosch.mtprotocol.util.statemachine.impl.DescriptorImpl;
import com.bosch.mtprotocol.util.statemachine.impl.StateMachineImpl;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends one request at a time and waits for its response; requests sent meanwhile are queued.
 * Responses, and messages the tool sends by itself, reach the observers as
 * {@link MtProtocolReceiveMessageEvent}s; a request without response within the timeout gives a
 * {@link MtProtocolRequestTimeoutEvent}; a broken frame or a failed write gives a
 * {@link MtProtocolFatalErrorEvent}, after which received bytes are ignored until {@link #reset()}.
 * Events are delivered on the thread that caused them (the connection's reader, the timer or the
 * sender), never while the protocol's lock is held.
 */
public class MtProtocolImpl implements MtProtocol, MtConnection.DataObserver
{
	static final String	STATE_IDLE		= "idle";

	static final String	STATE_WAITING	= "waiting";

	static final String	STATE_FAILED	= "failed";

	static final String	STATE_DESTROYED	= "destroyed";

	static final String	EVENT_SEND		= "send";

	static final String	EVENT_RESPONSE	= "response";

	static final String	EVENT_TIMEOUT	= "timeout";

	static final String	EVENT_ERROR		= "error";

	static final String	EVENT_RESET		= "reset";

	static final String	EVENT_DESTROY	= "destroy";

	/** Timeout used until {@link #setTimeout(int)} is called. */
	public static final int	DEFAULT_TIMEOUT	= 1000;

	private final CopyOnWriteArrayList<MTProtocolEventObserver>	observers	= new CopyOnWriteArrayList<MTProtocolEventObserver>();

	private final StateMachine			stateMachine	= new StateMachineImpl(createDescriptor());

	private final MtFrame.Decoder		decoder			= new MtFrame.Decoder();

	private final ArrayDeque<MtMessage>	queue			= new ArrayDeque<MtMessage>();

	private MtConnection				connection;

	private int							timeout			= DEFAULT_TIMEOUT;

	private ScheduledThreadPoolExecutor	timer;

	private ScheduledFuture<?>			timeoutTask;

	private MtMessage					pending;

	private static DescriptorImpl createDescriptor()
	{
		DescriptorImpl descriptor = new DescriptorImpl(STATE_IDLE);
		descriptor.defineTransition(STATE_IDLE, STATE_WAITING, EVENT_SEND);
		descriptor.defineTransition(STATE_WAITING, STATE_IDLE, EVENT_RESPONSE);
		descriptor.defineTransition(STATE_WAITING, STATE_IDLE, EVENT_TIMEOUT);
		descriptor.defineTransition(STATE_IDLE, STATE_FAILED, EVENT_ERROR);
		descriptor.defineTransition(STATE_WAITING, STATE_FAILED, EVENT_ERROR);
		descriptor.defineTransition(STATE_IDLE, STATE_IDLE, EVENT_RESET);
		descriptor.defineTransition(STATE_WAITING, STATE_IDLE, EVENT_RESET);
		descriptor.defineTransition(STATE_FAILED, STATE_IDLE, EVENT_RESET);
		descriptor.defineTransition(STATE_IDLE, STATE_DESTROYED, EVENT_DESTROY);
		descriptor.defineTransition(STATE_WAITING, STATE_DESTROYED, EVENT_DESTROY);
		descriptor.defineTransition(STATE_FAILED, STATE_DESTROYED, EVENT_DESTROY);
		return descriptor;
	}

	@Override
	public void addObserver(MTProtocolEventObserver observer)
	{
		this.observers.addIfAbsent(observer);
	}

	@Override
	public void removeObserver(MTProtocolEventObserver observer)
	{
		this.observers.remove(observer);
	}

	@Override
	public synchronized void initialize(MtConnection connection)
	{
		if (this.isState(STATE_DESTROYED))
		{
			return;
		}
		if (this.connection != null)
		{
			this.connection.removeDataObserver(this);
		}
		this.clearExchange();
		this.process(EVENT_RESET);
		this.connection = connection;
		if (connection != null)
		{
			connection.addDataObserver(this);
		}
	}

	@Override
	public synchronized void setTimeout(int timeoutMillis)
	{
		this.timeout = timeoutMillis;
	}

	@Override
	public void sendMessage(MtMessage message)
	{
		MTProtocolEvent error = null;
		byte[] frame = null;
		MtConnection target;
		synchronized (this)
		{
			target = this.connection;
			if (this.isState(STATE_DESTROYED))
			{
				return;
			}
			if (this.isState(STATE_FAILED))
			{
				error = new MtProtocolFatalErrorEvent("Protocol failed before; reset it before sending " + message);
			}
			else if (target == null)
			{
				error = this.fail("Protocol not initialized with a connection");
			}
			else if (!MtFrame.expectsResponse(message))
			{
				try
				{
					frame = MtFrame.encode(MtFrame.TYPE_RESPONSE, message);
				}
				catch (IOException e)
				{
					error = this.fail("Cannot encode " + message + ": " + e.getMessage());
				}
			}
			else if (this.isState(STATE_WAITING))
			{
				this.queue.add(message);
				return;
			}
			else
			{
				this.queue.addFirst(message);
				try
				{
					frame = this.startNextRequest();
				}
				catch (IOException e)
				{
					error = this.fail("Cannot encode " + message + ": " + e.getMessage());
				}
			}
		}
		if (error != null)
		{
			this.notifyObservers(error);
			return;
		}
		this.write(target, frame);
	}

	@Override
	public void onDataReceived(MtConnection source, byte[] data)
	{
		List<MTProtocolEvent> events = new ArrayList<MTProtocolEvent>();
		byte[] next = null;
		MtConnection target;
		synchronized (this)
		{
			target = this.connection;
			if (source != target || !(this.isState(STATE_IDLE) || this.isState(STATE_WAITING)))
			{
				return;
			}
			try
			{
				for (MtFrame.Frame frame : this.decoder.feed(data))
				{
					MtMessage message = MtFrame.decode(frame);
					if (frame.type == MtFrame.TYPE_RESPONSE && this.pending != null
							&& frame.command == MtFrame.responseCommand(this.pending.getCommand()))
					{
						this.cancelTimeout();
						this.pending = null;
						this.process(EVENT_RESPONSE);
					}
					events.add(new MtProtocolReceiveMessageEvent(message));
				}
				if (this.isState(STATE_IDLE))
				{
					next = this.startNextRequest();
				}
			}
			catch (IOException e)
			{
				events.add(this.fail(e.getMessage()));
			}
		}
		for (MTProtocolEvent event : events)
		{
			this.notifyObservers(event);
		}
		this.write(target, next);
	}

	@Override
	public synchronized void reset()
	{
		if (this.isState(STATE_DESTROYED))
		{
			return;
		}
		this.clearExchange();
		this.process(EVENT_RESET);
	}

	@Override
	public void destroy()
	{
		synchronized (this)
		{
			if (this.isState(STATE_DESTROYED))
			{
				return;
			}
			this.clearExchange();
			this.process(EVENT_DESTROY);
			if (this.connection != null)
			{
				this.connection.removeDataObserver(this);
				this.connection = null;
			}
			if (this.timer != null)
			{
				this.timer.shutdownNow();
				this.timer = null;
			}
		}
		this.observers.clear();
	}

	/**
	 * Writes a frame to the connection. Subclasses may split it for their transport.
	 *
	 * @param connection
	 *            the connection
	 * @param frame
	 *            the whole frame
	 * @throws IOException
	 *             when the write fails
	 */
	protected void writeFrame(MtConnection connection, byte[] frame) throws IOException
	{
		connection.write(frame);
	}

	private void write(MtConnection target, byte[] frame)
	{
		if (frame == null || target == null)
		{
			return;
		}
		try
		{
			this.writeFrame(target, frame);
		}
		catch (IOException e)
		{
			MTProtocolEvent error;
			synchronized (this)
			{
				if (this.isState(STATE_DESTROYED) || this.isState(STATE_FAILED))
				{
					return;
				}
				error = this.fail("Write failed: " + e.getMessage());
			}
			this.notifyObservers(error);
		}
	}

	/**
	 * Takes the next queued request, makes it the pending one and starts its timeout. Holds the lock.
	 *
	 * @return the frame to write, or null when the queue is empty
	 */
	private byte[] startNextRequest() throws IOException
	{
		MtMessage request = this.queue.poll();
		if (request == null)
		{
			return null;
		}
		byte[] frame = MtFrame.encode(MtFrame.TYPE_REQUEST, request);
		this.pending = request;
		this.process(EVENT_SEND);
		this.scheduleTimeout(request);
		return frame;
	}

	private void scheduleTimeout(final MtMessage request)
	{
		if (this.timer == null)
		{
			this.timer = new ScheduledThreadPoolExecutor(1, runnable -> {
				Thread thread = new Thread(runnable, "MtProtocol-timeout");
				thread.setDaemon(true);
				return thread;
			});
			this.timer.setRemoveOnCancelPolicy(true);
		}
		this.timeoutTask = this.timer.schedule(() -> this.onTimeout(request), this.timeout, TimeUnit.MILLISECONDS);
	}

	private void onTimeout(MtMessage request)
	{
		MTProtocolEvent event;
		MTProtocolEvent error = null;
		byte[] next = null;
		MtConnection target;
		synchronized (this)
		{
			if (this.pending != request || !this.isState(STATE_WAITING))
			{
				return;
			}
			target = this.connection;
			this.timeoutTask = null;
			this.pending = null;
			this.process(EVENT_TIMEOUT);
			event = new MtProtocolRequestTimeoutEvent(request);
			try
			{
				next = this.startNextRequest();
			}
			catch (IOException e)
			{
				error = this.fail(e.getMessage());
			}
		}
		this.notifyObservers(event);
		if (error != null)
		{
			this.notifyObservers(error);
		}
		this.write(target, next);
	}

	private void cancelTimeout()
	{
		if (this.timeoutTask != null)
		{
			this.timeoutTask.cancel(false);
			this.timeoutTask = null;
		}
	}

	private void clearExchange()
	{
		this.cancelTimeout();
		this.pending = null;
		this.queue.clear();
		this.decoder.clear();
	}

	/** Drops the exchange and enters the failed state. Holds the lock. */
	private MTProtocolEvent fail(String reason)
	{
		this.clearExchange();
		this.process(EVENT_ERROR);
		return new MtProtocolFatalErrorEvent(reason);
	}

	private boolean isState(String state)
	{
		return state.equals(this.stateMachine.getCurrentState());
	}

	private void process(String event)
	{
		try
		{
			this.stateMachine.processEvent(event);
		}
		catch (StateMachineDescriptorException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private void notifyObservers(MTProtocolEvent event)
	{
		for (MTProtocolEventObserver observer : this.observers)
		{
			observer.onEvent(event);
		}
	}
}
