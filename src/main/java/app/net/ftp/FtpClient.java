package app.net.ftp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small FTP client on plain java.net sockets, for the camera's FTP server on the Wi-Fi network
 * the phone is joined to. The control connection is kept in {@link #socket}; each transfer opens a
 * passive-mode data connection. Reply codes are kept in {@link #replyCode}, the full reply text in
 * {@link #lastReply}.
 */
public class FtpClient {

    /** FTP control port. */
    public static final int DEFAULT_PORT = 21;
    /** fileType value for ASCII transfers. */
    public static final int ASCII_FILE_TYPE = 0;
    /** fileType value for binary (image) transfers. */
    public static final int BINARY_FILE_TYPE = 2;

    /**
     * Server host; when null, connect() uses the default gateway (the camera's access point).
     * The system properties app.ftp.host and app.ftp.port override host and port (tests).
     */
    public String host = System.getProperty("app.ftp.host");
    public int port = Integer.getInteger("app.ftp.port", DEFAULT_PORT);

    /** Timeout in ms for opening the control and data connections. */
    public int connectTimeout;
    /** Read timeout in ms on data connections. */
    public long dataTimeout;
    /** Read timeout in ms on the control connection. */
    public int defaultTimeout;
    /** Read timeout in ms set on the control socket after connecting; 0 keeps defaultTimeout. */
    public int socketTimeout;
    /** Interval in ms of NOOPs sent on the control connection during long transfers; 0 sends none. */
    public long keepAliveTimeout;
    /** Timeout in ms for the reply that follows a transfer; 0 uses defaultTimeout. */
    public int replyTimeout;

    public Socket socket;
    public Closeable input;
    public Closeable output;
    public BufferedReader controlInput;
    public BufferedWriter controlOutput;

    public int replyCode;
    public boolean hasNewReply;
    public String lastReply;
    public final List<String> replyLines = new ArrayList<>();
    public int fileType;

    public FtpClient() {
        initDefaults();
    }

    public FtpClient(String host) {
        this();
        this.host = host;
    }

    /** Resets the transfer settings and the reply state to their starting values. */
    public void initDefaults() {
        fileType = ASCII_FILE_TYPE;
        replyCode = 0;
        replyLines.clear();
    }

    public boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /** Opens the control connection and reads the server's greeting into replyCode. */
    public void connect() throws IOException {
        String target = host != null ? host : defaultGateway();
        if (target == null) {
            throw new IOException("No FTP server address: no host set and no default gateway found");
        }
        Socket s = new Socket();
        s.connect(new InetSocketAddress(target, port), connectTimeout);
        s.setSoTimeout(defaultTimeout);
        socket = s;
        InputStream in = s.getInputStream();
        OutputStream out = s.getOutputStream();
        input = in;
        output = out;
        controlInput = new BufferedReader(new InputStreamReader(in, StandardCharsets.ISO_8859_1));
        controlOutput = new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.ISO_8859_1));
        readReply();
        if (socketTimeout > 0) {
            s.setSoTimeout(socketTimeout);
        }
    }

    /**
     * Sends "command args" (just the command when args is null) and returns the reply code.
     */
    public int sendCommand(String command, String args) throws IOException {
        if (controlOutput == null) {
            throw new IOException("Not connected");
        }
        String line = args == null ? command : command + " " + args;
        controlOutput.write(line);
        controlOutput.write("\r\n");
        controlOutput.flush();
        return readReply();
    }

    /** Reads one (possibly multi-line) reply from the control connection. */
    public int readReply() throws IOException {
        replyLines.clear();
        String line = controlInput.readLine();
        if (line == null || line.length() < 3) {
            throw new IOException("Connection closed without reply");
        }
        replyLines.add(line);
        int code = parseCode(line);
        if (line.length() > 3 && line.charAt(3) == '-') {
            String end = line.substring(0, 3) + " ";
            do {
                line = controlInput.readLine();
                if (line == null) {
                    throw new IOException("Connection closed inside a multi-line reply");
                }
                replyLines.add(line);
            } while (!line.startsWith(end));
        }
        replyCode = code;
        hasNewReply = true;
        StringBuilder sb = new StringBuilder();
        for (String l : replyLines) {
            sb.append(l).append("\r\n");
        }
        lastReply = sb.toString();
        return code;
    }

    /**
     * Downloads remote into out over a passive data connection. Returns true when the server
     * confirms the transfer with a 2xx reply.
     */
    public boolean retrieveFile(OutputStream out, String remote) throws IOException {
        Socket data = openDataConnection("RETR", remote);
        if (data == null) {
            return false;
        }
        byte[] buffer = new byte[8192];
        long lastNoop = System.currentTimeMillis();
        int noops = 0;
        try (InputStream in = data.getInputStream()) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                if (keepAliveTimeout > 0 && System.currentTimeMillis() - lastNoop > keepAliveTimeout) {
                    // The control connection stays quiet during the transfer; a NOOP keeps
                    // routers from dropping it. Its reply is read after the transfer.
                    controlOutput.write("NOOP\r\n");
                    controlOutput.flush();
                    noops++;
                    lastNoop = System.currentTimeMillis();
                }
            }
            out.flush();
        } finally {
            data.close();
        }
        return isPositiveCompletion(readTransferReply(noops));
    }

    /** Same as {@link #retrieveFile(OutputStream, String)}. */
    public boolean download(OutputStream out, String remote) throws IOException {
        return retrieveFile(out, remote);
    }

    /** Lists the current directory (LIST) and parses each line into an {@link FtpFile}. */
    public FtpFile[] listFiles() throws IOException {
        List<FtpFile> files = new ArrayList<>();
        Socket data = openDataConnection("LIST", null);
        if (data == null) {
            return new FtpFile[0];
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(data.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                FtpFile file = FtpFile.parse(line);
                if (file != null) {
                    files.add(file);
                }
            }
        } finally {
            data.close();
        }
        readTransferReply(0);
        return files.toArray(new FtpFile[0]);
    }

    /**
     * Reads the reply that ends a transfer together with the replies of the noops NOOPs sent
     * during it, in whatever order they come, and returns the transfer's code (a NOOP answers 200,
     * a transfer never does).
     */
    private int readTransferReply(int noops) throws IOException {
        int old = socket.getSoTimeout();
        if (replyTimeout > 0) {
            socket.setSoTimeout(replyTimeout);
        }
        try {
            int transferCode = 200;
            for (int i = 0; i <= noops; i++) {
                int code = readReply();
                if (code != 200) {
                    transferCode = code;
                }
            }
            replyCode = transferCode;
            return transferCode;
        } finally {
            socket.setSoTimeout(old);
        }
    }

    /**
     * Enters passive mode, connects to the address the server names and sends the command.
     * Returns null when the server refuses either step.
     */
    private Socket openDataConnection(String command, String args) throws IOException {
        if (sendCommand("PASV", null) != 227) {
            return null;
        }
        Matcher m = Pattern.compile("(\\d{1,3}),(\\d{1,3}),(\\d{1,3}),(\\d{1,3}),(\\d{1,3}),(\\d{1,3})").matcher(lastReply);
        if (!m.find()) {
            throw new IOException("Could not parse passive reply: " + lastReply);
        }
        String address = m.group(1) + "." + m.group(2) + "." + m.group(3) + "." + m.group(4);
        int dataPort = (Integer.parseInt(m.group(5)) << 8) | Integer.parseInt(m.group(6));
        if ("0.0.0.0".equals(address)) {
            // Some servers answer an unroutable address; the control host is used instead.
            address = socket.getInetAddress().getHostAddress();
        }
        Socket data = new Socket();
        data.connect(new InetSocketAddress(address, dataPort), connectTimeout);
        data.setSoTimeout((int) dataTimeout);
        int code;
        try {
            code = sendCommand(command, args);
        } catch (IOException e) {
            data.close();
            throw e;
        }
        if (code != 125 && code != 150) {
            data.close();
            return null;
        }
        return data;
    }

    /** True for 2xx reply codes. */
    public static boolean isPositiveCompletion(int code) {
        return code >= 200 && code < 300;
    }

    private static int parseCode(String line) throws IOException {
        try {
            return Integer.parseInt(line.substring(0, 3));
        } catch (NumberFormatException e) {
            throw new IOException("Malformed reply: " + line);
        }
    }

    /**
     * The IPv4 default gateway from the kernel routing table: on the camera's own Wi-Fi network it
     * is the camera. Null when the table cannot be read.
     */
    static String defaultGateway() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/route"))) {
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split("\\s+");
                if (parts.length > 2 && "00000000".equals(parts[1]) && !"00000000".equals(parts[2])) {
                    long gw = Long.parseLong(parts[2], 16);
                    // The table stores the address little-endian.
                    byte[] b = {(byte) gw, (byte) (gw >> 8), (byte) (gw >> 16), (byte) (gw >> 24)};
                    return InetAddress.getByAddress(b).getHostAddress();
                }
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "FtpClient[%s:%d, reply %d]", host, port, replyCode);
    }
}
