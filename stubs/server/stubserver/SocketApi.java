/*
 * Part of the stand-in backend (see StubServer): the app's socket, over which the server pushes
 * messages to a logged-in user ({"method": ..., "data": ...}). A WebSocket (RFC 6455) on its own
 * free port of 127.0.0.1; the session cookie of the opening request names the user. The system
 * property "chatapp.socketServer" points the app at it.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SocketApi {
    private final StubServer server;
    private final ServerSocket serverSocket;
    private final Map<String, OutputStream> online = new ConcurrentHashMap<>();
    /** What was pushed to each user, in order (method names). */
    private final Map<String, List<String>> pushed = new ConcurrentHashMap<>();

    SocketApi(StubServer server) throws IOException {
        this.server = server;
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("chatapp.socketServer", "ws://127.0.0.1:" + serverSocket.getLocalPort() + "/socket");
        daemon(this::accept);
    }

    /** Whether the user's socket is open. */
    public boolean isOnline(String uid) {
        return online.containsKey(uid);
    }

    /** The methods pushed to the user so far. */
    public List<String> pushed(String uid) {
        return pushed.getOrDefault(uid, new ArrayList<>());
    }

    /** Pushes a message to the user, if the user's socket is open. */
    public void push(String uid, String method, Object data) {
        pushed.computeIfAbsent(uid, u -> new CopyOnWriteArrayList<>()).add(method);
        OutputStream out = online.get(uid);
        if (out == null) {
            return;
        }
        JsonObject message = new JsonObject();
        message.addProperty("method", method);
        message.add("data", server.gson.toJsonTree(data));
        try {
            frame(out, 0x1, server.gson.toJson(message).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            online.remove(uid, out);
        }
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "stub-socket");
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                daemon(() -> serve(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        String uid = null;
        try (socket) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            StubServer.Request request = new StubServer.Request();
            String key = null;
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                int colon = line.indexOf(':');
                String name = colon < 0 ? "" : line.substring(0, colon).trim();
                String value = colon < 0 ? "" : line.substring(colon + 1).trim();
                if (name.equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = value;
                } else if (name.equalsIgnoreCase("Cookie")) {
                    for (String pair : value.split(";\\s*")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            request.cookies.put(pair.substring(0, eq), pair.substring(eq + 1));
                        }
                    }
                }
            }
            try {
                uid = server.account.user(request).uid;
            } catch (StubServer.ApiError e) {
                out.write("HTTP/1.1 401 Unauthorized\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            // The upgrade is granted without checking the request line, the Upgrade header or
            // Sec-WebSocket-Version, which RFC 6455 has the server check before it answers 101.
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            online.put(uid, out);
            read(new DataInputStream(in), out);
        } catch (IOException | NoSuchAlgorithmException e) {
            // the socket is gone
        } finally {
            if (uid != null) {
                online.remove(uid);
            }
        }
    }

    /** Reads the app's frames until it closes: pings are answered, the rest is ignored. */
    private static void read(DataInputStream in, OutputStream out) throws IOException {
        while (true) {
            int head = in.readUnsignedByte();
            int second = in.readUnsignedByte();
            long length = second & 0x7f;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            // Unmasked frames from the app are read as they are (the zero mask leaves the payload
            // unchanged), whereas RFC 6455 has the server close the connection on a client frame
            // without a mask.
            if ((second & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            int opcode = head & 0x0f;
            if (opcode == 0x8) {
                frame(out, 0x8, payload);
                return;
            } else if (opcode == 0x9) {
                frame(out, 0xA, payload);
            }
        }
    }

    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        synchronized (out) {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            // Payloads of 65536 bytes or more get only the low 16 bits of their length after the
            // 126 marker, unlike RFC 6455, which marks such frames with 127 and an 8-byte length.
            if (payload.length < 126) {
                frame.write(payload.length);
            } else {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length & 0xff);
            }
            frame.write(payload);
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                throw new IOException("closed");
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }
}
