/*
 * openConnection starts the worker, which connects, sets STATE_CONNECTED and then reads until the
 * stream ends or fails, passing each chunk to dataReceived and finishing with closeConnection.
 * socket and output are guarded by the object lock; closeConnection clears them and closes the
 * socket, which makes a blocked read fail and the worker finish.
 */
package device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.bosch.mtprotocol.glm100C.connection.MtAsyncConnection;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * A classic Bluetooth link over the serial port profile (RFCOMM). Opening connects on a thread of
 * its own, which then reads until the link drops. A failed attempt ends in STATE_TIMEOUT, a dropped
 * or closed link in STATE_NONE.
 */
public final class ClassicConnection extends MtAsyncConnection {

    private static final String TAG = "ClassicConnection";

    /** The standard serial port profile service. */
    public static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final BluetoothDevice device;

    private BluetoothSocket socket;
    private OutputStream output;
    private Thread worker;

    public ClassicConnection(BluetoothDevice device) {
        this.device = device;
    }

    @Override
    public synchronized void openConnection() {
        if (getState() == STATE_CONNECTING || getState() == STATE_CONNECTED) {
            return;
        }
        setState(STATE_CONNECTING);
        // Each attempt gets a new thread; a second call while an attempt or link is open does
        // nothing.
        worker = new Thread(this::connectAndRead, "ClassicConnection");
        worker.start();
    }

    private void connectAndRead() {
        BluetoothSocket newSocket = null;
        InputStream input;
        try {
            newSocket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
            newSocket.connect();
            input = newSocket.getInputStream();
            synchronized (this) {
                // If closeConnection ran during connect, the state is no longer STATE_CONNECTING,
                // so the new socket is closed and the worker stops without reporting a connection.
                if (getState() != STATE_CONNECTING) {
                    // Closed while connecting.
                    newSocket.close();
                    return;
                }
                socket = newSocket;
                output = newSocket.getOutputStream();
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "Connection to " + device.getAddress() + " failed", e);
            if (newSocket != null) {
                try {
                    newSocket.close();
                } catch (IOException closeError) {
                    Log.w(TAG, "Closing the socket failed", closeError);
                }
            }
            synchronized (this) {
                // STATE_TIMEOUT only replaces an attempt still in progress, not a close that
                // happened meanwhile.
                if (getState() == STATE_CONNECTING) {
                    setState(STATE_TIMEOUT);
                }
            }
            return;
        }
        setState(STATE_CONNECTED);

        byte[] buffer = new byte[1024];
        try {
            int count;
            // read returns -1 at the end of the stream, and a zero-byte read is skipped. Each
            // chunk is copied so the buffer can be reused: a read of 7 bytes gives dataReceived a
            // 7-byte array.
            while ((count = input.read(buffer)) >= 0) {
                if (count > 0) {
                    dataReceived(Arrays.copyOf(buffer, count));
                }
            }
        } catch (IOException e) {
            Log.d(TAG, "Link to " + device.getAddress() + " ended: " + e.getMessage());
        }
        // Also reached after closeConnection closed the socket; this second call finds the socket
        // null and only sets STATE_NONE again.
        closeConnection();
    }

    @Override
    public void closeConnection() {
        BluetoothSocket oldSocket;
        synchronized (this) {
            oldSocket = socket;
            socket = null;
            output = null;
        }
        if (oldSocket != null) {
            try {
                oldSocket.close();
            } catch (IOException e) {
                Log.w(TAG, "Closing the socket failed", e);
            }
        }
        setState(STATE_NONE);
    }

    @Override
    public void write(byte[] data) throws IOException {
        OutputStream out;
        synchronized (this) {
            out = output;
        }
        if (out == null || getState() != STATE_CONNECTED) {
            throw new IOException("Not connected");
        }
        // Locking on the stream keeps writes from several threads from interleaving, without
        // holding the object lock during I/O.
        synchronized (out) {
            out.write(data);
            out.flush();
        }
    }
}
