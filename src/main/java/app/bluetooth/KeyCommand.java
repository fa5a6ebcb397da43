/*
 * Packs access keys into a little-endian buffer of fixed 32-byte entries: 16 key bytes, start and
 * expiry times as 32-bit seconds, the 6-byte Bluetooth address in reversed order, and two zero pad
 * bytes. The buffer is sized for the maximum key count up front, and addKey refuses further keys
 * once data has been set.
 */
package app.bluetooth;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class KeyCommand {
    public final ByteBuffer buffer;
    public byte[] data;

    public int offset = 0;
    public int requestSize = 0;
    public int sent = 0;
    public boolean requestPending = false;

    public KeyCommand(int maxKeysPerPacket) {
        if (maxKeysPerPacket <= 0) {
            throw new IllegalArgumentException("Must have at least one key");
        }
        // Each key added will be 32 bytes, allocate the correct size as all keys must be added before generating the actual command
        buffer = ByteBuffer.allocate(maxKeysPerPacket * 32).order(ByteOrder.LITTLE_ENDIAN);
    }

    public void addKey(byte[] keyBytes, long activeFromTime, long expiryTime, String macAddress) {
        if (data != null) {
            throw new RuntimeException("Can't add keys after generating command, create a new KeyCommand instance");
        }

        // keyBytes must hold at least 16 bytes, and any bytes beyond the first 16 are ignored.
        // Times are milliseconds, truncated to whole seconds and then to int.
        buffer.put(keyBytes, 0, 16)
                .putInt((int) (activeFromTime / 1000)) //Convert to s
                .putInt((int) (expiryTime / 1000)); //Convert to s

        // Colons and dots are stripped, so "AA:BB:CC:DD:EE:FF" and "AABB.CCDD.EEFF" both become
        // the 12 hex digits the pattern requires.
        String hexString = macAddress.replace(":", "").replace(".", "");
        if (hexString.matches("^[0-9A-Fa-f]{12}$")) {
            byte[] bytes = new byte[6];

            // The address is written lowest byte first, so "AA:BB:CC:DD:EE:FF" is stored as FF EE
            // DD CC BB AA.
            bytes[5] = (byte) ((Character.digit(hexString.charAt(0), 16) << 4)
                    + Character.digit(hexString.charAt(1), 16));
            bytes[4] = (byte) ((Character.digit(hexString.charAt(2), 16) << 4)
                    + Character.digit(hexString.charAt(3), 16));
            bytes[3] = (byte) ((Character.digit(hexString.charAt(4), 16) << 4)
                    + Character.digit(hexString.charAt(5), 16));
            bytes[2] = (byte) ((Character.digit(hexString.charAt(6), 16) << 4)
                    + Character.digit(hexString.charAt(7), 16));
            bytes[1] = (byte) ((Character.digit(hexString.charAt(8), 16) << 4)
                    + Character.digit(hexString.charAt(9), 16));
            bytes[0] = (byte) ((Character.digit(hexString.charAt(10), 16) << 4)
                    + Character.digit(hexString.charAt(11), 16));

            buffer.put(bytes)
                    .put((byte) 0)
                    .put((byte) 0); //Pad entry to 32 bytes
        } else {
            throw new RuntimeException("Invalid bt address");
        }


    }
}
