// Stand-in for the measuring-tool protocol library's asynchronous connection, written from the app's
// calls. Transports (classic Bluetooth, BLE) extend it.
package com.bosch.mtprotocol.glm100C.connection;

import com.bosch.mtprotocol.MtConnection;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A connection that opens and closes in the background and reports its state changes to observers.
 * Subclasses do the transport work, call {@link #setState} as the link changes and hand the bytes
 * they read to {@link #dataReceived}.
 */
public abstract class MtAsyncConnection implements MtConnection
{
	/** No link. */
	public static final int	STATE_NONE			= 0;

	/** A connection attempt is running. */
	public static final int	STATE_CONNECTING	= 1;

	/** The link is up. */
	public static final int	STATE_CONNECTED		= 2;

	/** The connection attempt timed out. */
	public static final int	STATE_TIMEOUT		= 3;

	private final CopyOnWriteArrayList<MTAsyncConnectionObserver>	observers		= new CopyOnWriteArrayList<MTAsyncConnectionObserver>();

	private final CopyOnWriteArrayList<DataObserver>				dataObservers	= new CopyOnWriteArrayList<DataObserver>();

	private volatile int	state	= STATE_NONE;

	/** Starts opening the link; the outcome arrives as a state change. */
	public abstract void openConnection();

	/** Closes the link; the state goes to {@link #STATE_NONE}. */
	public abstract void closeConnection();

	/** @return true while the link is up */
	public boolean isOpen()
	{
		return this.state == STATE_CONNECTED;
	}

	/** @return one of the STATE_ constants */
	public int getState()
	{
		return this.state;
	}

	/**
	 * Sets the state and tells the observers when it changed.
	 *
	 * @param state
	 *            one of the STATE_ constants
	 */
	protected void setState(int state)
	{
		if (this.state == state)
		{
			return;
		}
		this.state = state;
		for (MTAsyncConnectionObserver observer : this.observers)
		{
			observer.onConnectionStateChanged(this);
		}
	}

	/**
	 * Hands bytes read from the tool to the data observers.
	 *
	 * @param data
	 *            the bytes read
	 */
	protected void dataReceived(byte[] data)
	{
		for (DataObserver observer : this.dataObservers)
		{
			observer.onDataReceived(this, data);
		}
	}

	/**
	 * @param observer
	 *            receives the state changes; added once
	 */
	public void addObserver(MTAsyncConnectionObserver observer)
	{
		this.observers.addIfAbsent(observer);
	}

	/**
	 * @param observer
	 *            an observer added before
	 */
	public void removeObserver(MTAsyncConnectionObserver observer)
	{
		this.observers.remove(observer);
	}

	@Override
	public void addDataObserver(DataObserver observer)
	{
		this.dataObservers.addIfAbsent(observer);
	}

	@Override
	public void removeDataObserver(DataObserver observer)
	{
		this.dataObservers.remove(observer);
	}

	/**
	 * Receives the state changes of a connection.
	 */
	public interface MTAsyncConnectionObserver
	{
		/**
		 * @param connection
		 *            the connection whose state changed; read it with {@link #getState()}
		 */
		void onConnectionStateChanged(MtAsyncConnection connection);
	}
}
