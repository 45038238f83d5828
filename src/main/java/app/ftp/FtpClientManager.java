/*
 * Opens an FTP session, downloads /update.txt into a local folder and closes the session, keeping
 * a readable result in statusMessage. connect builds a fresh FtpClient with 7000 ms timeouts, logs
 * in and asks for binary transfers. downloadUpdateFile then uses that same ftpClient field, so
 * connect must succeed first; otherwise the resulting NullPointerException is caught and reported
 * in the status text. Both methods fall back to disconnect, which tolerates a null client and
 * resets the client's socket, stream and reply state.
 */
package app.ftp;

import app.net.ftp.FtpClient;
import app.thermal.handlers.UiRunnable;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.internal.play_billing.z_2;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

public final class FtpClientManager {

    /**
     * Returns true only when the login ends with a reply that z_2.w accepts. The other paths,
     * including exceptions, disconnect and return false.
     */
    public final boolean connect() {
        try {
            this.ftpClient = new FtpClient();
            int timeOut = 7000;
            this.ftpClient.connectTimeout = timeOut;
            this.ftpClient.dataTimeout = timeOut;
            this.ftpClient.defaultTimeout = timeOut;
            this.ftpClient.connect();
            if (z_2.w(this.ftpClient.replyCode)) {
                this.ftpClient.connectTimeout = 7000;
                this.ftpClient.dataTimeout = 7000L;
                this.ftpClient.defaultTimeout = 7000;

                this.ftpClient.sendCommand("USER", "test");
                boolean status = false;
                if (z_2.w(this.ftpClient.replyCode)) {
                    status = true;
                } else if (this.ftpClient.replyCode >= 300 && this.ftpClient.replyCode < 400) {
                    status = z_2.w(this.ftpClient.sendCommand("PASS", "test"));
                }

                // binary transfer mode
                if (z_2.w(this.ftpClient.sendCommand("TYPE", "I"))) {
                    // fileType changes only when TYPE is accepted. A refused TYPE does not affect
                    // the login status.
                    this.ftpClient.fileType = 2;
                }

                if (!status) {
                    this.disconnect();
                }
                return status;
            }
            this.disconnect();
        } catch (Exception e) {
            this.disconnect();
            Log.e("FTPClientMgrImpl", "Unable to create FTP connection " + e.getMessage());
        }
        return false;
    }

    /**
     * Each close has its own try so that one failing close cannot skip the others. If sending the
     * command throws, the catch below only logs it, and the closes and the reset are skipped. The
     * ftpClient field itself is never cleared.
     */
    public final void disconnect() {
        try {
            if (this.ftpClient != null) {
                this.ftpClient.sendCommand(androidx.sqlite.db.framework.b.s(25), null);
                FtpClient client = this.ftpClient;
                // close the sockets and streams, ignoring failures, then reset the client state
                Socket socket = client.socket;
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException e) {}
                }
                Closeable input = client.input;
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {}
                }
                Closeable output = client.output;
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {}
                }
                client.socket = null;
                client.input = null;
                client.output = null;
                client.controlInput = null;
                client.controlOutput = null;
                client.hasNewReply = false;
                client.lastReply = null;
                client.initDefaults();
            }
        } catch (Exception e) {
            Log.d("FTPClientMgrImpl", "Error occurred while disconnecting from ftp server.");
        }

    }

    public FtpCallback callback;
    public String[] responseLines = null;
    public HashMap<String, Date> attributes;
    /**
     * Set on every caught path of downloadUpdateFile and returned by it. It keeps the last message
     * until the next download.
     */
    public String statusMessage;
    public TreeMap<Date, String> sortedEntries;
    public int lastStatusCode;
    public String currentPath;
    public final ArrayList<String> pendingTasks = new ArrayList<>();
    public FtpClient ftpClient = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final UiRunnable uiRunnable = new UiRunnable(this, 3);

    /**
     * Copies the server's /update.txt into update.txt under a subfolder of dirPath. The returned
     * message begins with "true" only when retrieveFile reported success.
     */
    public final String downloadUpdateFile(String dirPath) {
        OutputStream out = null;
        try {
            File fwUpdateDir = new File(dirPath, "GTC_TEST");
            try {
                // A failed mkdir is ignored. If the folder is then missing, createNewFile throws
                // an IOException that lands in the catch below.
                fwUpdateDir.mkdir();
            } catch (SecurityException e) {
                Log.e("", "" + e.getMessage());
            }

            File updateFile = new File(fwUpdateDir, "update.txt");
            // An existing file is kept by createNewFile but truncated when FileOutputStream opens
            // it, so old content never mixes with the new.
            updateFile.createNewFile();
            out = new BufferedOutputStream(new FileOutputStream(updateFile));
            boolean commandStatus = false;

            if (this.ftpClient.retrieveFile(out, "/update.txt")) {
                commandStatus = true;
            }

            if (commandStatus) {
                this.statusMessage = "true\nDownloaded file from path->/update.txt\nStatus/Error code: " + this.ftpClient.replyCode;
            } else {
                this.statusMessage = "Unable to get the file from path->/update.txt\nStatus/Error code: " + this.ftpClient.replyCode;
            }

            // A rejected reply ends the session at once. The finally block also disconnects any
            // client still connected, whatever happened above.
            if (!z_2.w(this.ftpClient.replyCode)) {
                this.disconnect();
            }

            out.close();
        } catch (IOException | NullPointerException e) {
            this.statusMessage = "Exception: logs" + e.getMessage();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {}
            }
            this.disconnect();
            Log.e("FTPClientMgrImpl", "Unable to download files from FTP server " + e.getMessage());
        } finally {
            if (this.ftpClient != null && this.ftpClient.isConnected()) {
                this.disconnect();
            }

        }
        return this.statusMessage;
    }
}
