// Stand-in for the MMP server (mmp.service.example:5228): takes the registration frames MmpRegistrationTask sends
// (writeUTF of STX, Base64 of the 2 seed bytes and the scrambled XML, ETX), unscrambles them and keeps the XML posts.
package mmp;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MmpListener implements AutoCloseable {
    public final ServerSocket server;
    public final BlockingQueue<String> posts = new LinkedBlockingQueue<>();

    public MmpListener(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptAll, "mmp-listener");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    void acceptAll() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                Thread reader = new Thread(() -> readAll(socket), "mmp-connection");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    void readAll(Socket socket) {
        try (Socket s = socket; DataInputStream in = new DataInputStream(s.getInputStream())) {
            while (true) {
                posts.add(decode(in.readUTF()));
            }
        } catch (EOFException e) {
            // the sender closed the connection
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The XML post in a frame: the seed is bytes 0 and 1, each further byte is XORed with the register. */
    public static String decode(String frame) {
        if (frame.charAt(0) != 2 || frame.charAt(frame.length() - 1) != 3) {
            throw new IllegalArgumentException("not an STX/ETX frame: " + frame);
        }
        byte[] bytes = Base64.getDecoder().decode(frame.substring(1, frame.length() - 1));
        int register = (bytes[0] << 4) | bytes[1];
        byte[] xml = new byte[bytes.length - 2];
        for (int i = 0; i < xml.length; i++) {
            for (int j = 0; j < 8; j++) {
                int k = register & 0x8E;
                register <<= 1;
                for (int mask = 0x80; mask > 0x01; mask >>= 1) {
                    if ((k & mask) != 0) {
                        register ^= 1;
                    }
                }
            }
            register &= 0xFF;
            xml[i] = (byte) (bytes[i + 2] ^ register);
        }
        return new String(xml, StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
