/*
 * Runs a small FTP server on a loopback ServerSocket and points the app's client at it through the
 * app.ftp.host and app.ftp.port system properties. An accept thread gives each connection its own
 * daemon session thread, and serve then answers commands from the files map. Every command line is
 * recorded in commands for the asserts. The test thread fills files and may change password before
 * the client connects, while session threads read them, hence the concurrent collections and
 * volatile field. startServer and stopServer run around each test, and closing the control socket
 * ends the accept loop.
 */
package app.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import com.bosch.ptmt.thermal.model.ThermalImageAdapterItem;
import com.bosch.ptmt.thermal.ui.activity.ThermalImagesImportActivity;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The GTC camera's image import over FTP: the import screen and its FtpClientManager talk to a
 * small FTP server on this machine, which the client reaches through app.ftp.host / app.ftp.port.
 */
@RunWith(RobolectricTestRunner.class)
public class FtpClientManagerTest {

    private ServerSocket control;
    /**
     * Session threads append here while the test thread reads, so a copy-on-write list keeps
     * iteration free of concurrent modification errors.
     */
    private final List<String> commands = new CopyOnWriteArrayList<>();
    /**
     * Keys are server paths. LIST shows entries under IMAGE/, and RETR looks a name up with any
     * leading slash removed.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private volatile String password = "test";

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs don't clash; 5 is the accept
        // backlog.
        control = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        System.setProperty("app.ftp.host", "127.0.0.1");
        System.setProperty("app.ftp.port", String.valueOf(control.getLocalPort()));
        Thread t = new Thread(() -> {
            // Once control is closed, accept throws; the exception is swallowed and the loop exits
            // on the isClosed check.
            while (!control.isClosed()) {
                try {
                    Socket s = control.accept();
                    Thread session = new Thread(() -> {
                        try (s) {
                            serve(s);
                        } catch (Exception ignored) {
                        }
                    });
                    // Daemon threads keep unfinished sessions from holding the JVM open after the
                    // tests.
                    session.setDaemon(true);
                    session.start();
                } catch (Exception ignored) {
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    @After
    public void stopServer() throws Exception {
        control.close();
        System.clearProperty("app.ftp.host");
        System.clearProperty("app.ftp.port");
    }

    /** Speaks the few commands the app sends, one session per connection. */
    private void serve(Socket s) throws Exception {
        // ISO_8859_1 maps every byte to one char, so no input line fails to decode.
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
        PrintWriter out = new PrintWriter(s.getOutputStream(), true);
        // The 220 greeting goes out before any command, since the client waits for it after
        // connecting.
        out.print("220 GTC ready\r\n");
        out.flush();
        // pasv holds the listener from the latest PASV; LIST and RETR use it, so they expect a
        // PASV earlier in the same session.
        ServerSocket pasv = null;
        String line;
        while ((line = in.readLine()) != null) {
            commands.add(line);
            String cmd = line.split(" ")[0];
            // For "CWD IMAGE", cmd is CWD and arg is IMAGE; a bare "PASV" gives an empty arg.
            String arg = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
            String reply;
            switch (cmd) {
                case "USER": reply = "331 Password required"; break;
                // The live password field is compared, so a test that changes it before connecting
                // gets 530.
                case "PASS": reply = arg.equals(password) ? "230 Logged in" : "530 Login incorrect"; break;
                case "TYPE": reply = "200 Type set"; break;
                case "CWD": reply = "250 OK"; break;
                case "PASV":
                    pasv = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                    int p = pasv.getLocalPort();
                    // The port is sent as high and low bytes: port 50000 gives 195 and 80, since
                    // 195 * 256 + 80 = 50000.
                    reply = "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 255) + ")";
                    break;
                case "LIST":
                case "RETR": {
                    byte[] data;
                    if (cmd.equals("LIST")) {
                        StringBuilder sb = new StringBuilder();
                        for (String name : files.keySet()) {
                            // Only IMAGE/ entries are listed, so update.txt stays hidden;
                            // substring(6) drops the six characters of "IMAGE/".
                            if (name.startsWith("IMAGE/")) {
                                sb.append("-rw-r--r-- 1 ftp ftp ").append(files.get(name).length)
                                        .append(" Mar 3 2024 ").append(name.substring(6)).append("\r\n");
                            }
                        }
                        data = sb.toString().getBytes(StandardCharsets.US_ASCII);
                    } else {
                        // A leading slash is dropped, so "/IMAGE/a.JPG" and "IMAGE/a.JPG" find the
                        // same entry.
                        data = files.get(arg.startsWith("/") ? arg.substring(1) : arg);
                    }
                    // For a missing file, the data listener is closed and 550 is sent without any
                    // 150.
                    if (data == null) {
                        pasv.close();
                        reply = "550 No such file";
                        break;
                    }
                    // The data connection is accepted before 150 is sent; closing it at the end of
                    // the try marks the end of the data for the client.
                    try (Socket d = pasv.accept()) {
                        out.print("150 Opening data connection\r\n");
                        out.flush();
                        OutputStream os = d.getOutputStream();
                        os.write(data);
                        os.flush();
                    }
                    pasv.close();
                    // 226 comes only after the data socket and listener are closed.
                    reply = "226 Transfer complete";
                    break;
                }
                case "QUIT":
                    // QUIT gets its own reply and returns, and the try-with-resources in the
                    // session thread then closes the socket.
                    out.print("221 Bye\r\n");
                    out.flush();
                    return;
                default: reply = "502 Not implemented";
            }
            out.print(reply + "\r\n");
            out.flush();
        }
    }

    /**
     * The import screen, joined to a GTC camera's Wi-Fi, logs in, lists IMAGE, downloads the
     * images into its temp folder and shows the thermal image (the X.JPG of each pair) in its list.
     */
    @Test
    public void importScreenListsAndDownloadsTheCameraImages() throws Exception {
        // The test compares the downloaded file against these exact bytes.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 7, 7, (byte) 0xFF, (byte) 0xD9};
        files.put("IMAGE/RB00001X.JPG", jpeg);
        files.put("IMAGE/RB00001Y.JPG", jpeg);
        // A root-level file outside IMAGE/, so LIST never shows it.
        files.put("update.txt", new byte[] {'1'});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThermalImagesImportActivity.class)
                .putExtra("isFromDownloadImagesActivity", true);
        ActivityController<ThermalImagesImportActivity> controller =
                Robolectric.buildActivity(ThermalImagesImportActivity.class, intent).create();
        ThermalImagesImportActivity screen = controller.get();
        // The Wi-Fi callback reports the camera's network.
        screen.setNetworkWifiInfo(new WifiInfo.Builder().setSsid("GTC400C_0001".getBytes(StandardCharsets.UTF_8)).build());
        controller.start().resume().visible();
        // idleFor advances the main looper clock by 10 ms and runs what falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));

        // The download runs off the main thread, so the loop idles the looper and sleeps until the
        // adapter appears or 30 seconds pass.
        long end = System.currentTimeMillis() + 30_000;
        while (screen.getImageAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle runs anything posted after the adapter was set.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListAdapter list = screen.getImageAdapter();
        // The failure message includes the commands the server saw, which shows how far the
        // session got.
        assertNotNull("the downloaded images are listed; server saw " + commands, list);
        // containsAll ignores order, so only the presence of the login and directory commands is
        // checked.
        assertTrue(commands.containsAll(List.of("USER test", "PASS test", "TYPE I", "CWD IMAGE")));
        // The X and Y files form one pair, and only the X file is listed, so there is a single
        // group holding one item.
        assertEquals(1, list.getGroupCount());
        List<?> group = (List<?>) list.getChild(0, 0);
        assertEquals(1, group.size());
        assertEquals("RB00001X.JPG", ((ThermalImageAdapterItem) group.get(0)).getName());
        // The Y file is downloaded even though it is not listed; its bytes must reach the temp
        // folder unchanged.
        assertArrayEquals(jpeg, Files.readAllBytes(
                new File(screen.getFilesDir(), ".GTC_TEMP/RB00001Y.JPG").toPath()));
    }

    /** A camera that refuses the login: connect() answers false. */
    @Test
    public void refusedLoginReportsFailure() {
        // Changed before connect, so the server answers the client's PASS test with 530.
        password = "other";
        FtpClientManager manager = new FtpClientManager();

        assertFalse(manager.connect());
        // The client did send its password, so the false result comes from the refused login.
        assertTrue(commands.contains("PASS test"));
    }
}
