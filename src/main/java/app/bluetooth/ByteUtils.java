/*
 * Converts between ints and little-endian byte arrays and computes the CRC-16 used on ARC frames.
 * Every method is static and keeps no state.
 */
package app.bluetooth;

/**
 * Little-endian byte helpers and the CRC-16 of the ARC protocol.
 */
public class ByteUtils {

    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Field widths for toBytes.
     */
    public enum Width {
        UINT8(1), UINT16(2), UINT32(4);

        public final int bytes;

        Width(int bytes) {
            this.bytes = bytes;
        }
    }

    /**
     * CRC-16/CCITT (polynomial 0x1021, no reflection) over data, continuing from seed. A seed of
     * 65535 starts a new checksum, and the returned value can be passed back in to go on.
     */
    public static int crc16(byte[] data, int seed) {
        int crc = seed;
        for (byte b : data) {
            // Feeds the byte into the top eight bits; the & 0xFF stops a negative byte from
            // setting upper bits through sign extension.
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            // Shifts push bits above bit 15 during the eight steps, and this mask trims them once
            // per byte. With empty data the seed comes back unchanged.
            crc &= 0xFFFF;
        }
        return crc;
    }

    /**
     * Reads up to four bytes as an unsigned little-endian number.
     */
    public static int toInt(byte[] data) {
        int value = 0;
        // Walks from the last byte down, so the first byte ends up lowest: {0x34, 0x12} gives
        // 0x1234. Bytes past the fourth are ignored, empty input gives 0, and a fourth byte of
        // 0x80 or more makes the int negative.
        for (int i = Math.min(data.length, 4) - 1; i >= 0; i--) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    public static int readUInt16(byte[] data) {
        return (data[0] & 0xFF) | (data[1] & 0xFF) << 8;
    }

    /**
     * The low bytes of value, little-endian, as many as width has.
     */
    public static byte[] toBytes(int value, Width width) {
        byte[] bytes = new byte[width.bytes];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
