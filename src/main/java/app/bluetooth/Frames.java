/*
 * Builds the little-endian frames the app writes for ARC commands. command and opcode return a
 * ByteBuffer positioned after the opcode for the caller to finish, while prepareWrite, commit and
 * readInfo return finished arrays. A write is opened with prepareWrite and closed with commit,
 * whose argument is the CRC-16 that ByteUtils.crc16 computes over the written data.
 */
package app.bluetooth;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Command frames written to the ARC command characteristic: a little-endian int opcode, then
 * the int arguments. The reply read back from the same characteristic starts with the opcode
 * (two bytes) and the status (two bytes, 1 = OK). The other opcodes stand at their call sites;
 * READ_INFO and PREPARE_WRITE are seen nowhere in the app and take values of their own here, which
 * the ARC stand-in (stubs/hosts/arc) answers to. COMMIT is the opcode the commit replies carry.
 */
public class Frames {

    /**
     * Reads one InfoType value; the reply carries its length at byte 5 and the ASCII text after.
     */
    public static final int READ_INFO = 0x1F0A;
    /**
     * Opens a write of length bytes at address; the data follows on the data characteristic.
     */
    public static final int PREPARE_WRITE = 0x5A3C;
    /**
     * Closes a prepared write with the CRC-16 of its data. Its reply starts with this opcode.
     */
    public static final int COMMIT = 0x3E6F;

    /**
     * A 12-byte frame with the opcode set, for the caller to put its two int arguments.
     */
    public static ByteBuffer command(int opcode) {
        // Twelve bytes hold the opcode and two ints. Putting a third int throws
        // BufferOverflowException, and array() returns the whole backing array, with unwritten
        // bytes as zero.
        return ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(opcode);
    }

    /**
     * A frame of the opcode alone.
     */
    public static ByteBuffer opcode(int opcode) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(opcode);
    }

    public static byte[] prepareWrite(int address, int length) {
        return command(PREPARE_WRITE).putInt(address).putInt(length).array();
    }

    public static byte[] commit(int crc) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(COMMIT).putInt(crc).array();
    }

    public static byte[] readInfo(InfoType type) {
        // The wire value is the enum ordinal, so reordering or inserting InfoType constants
        // changes what is sent.
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(READ_INFO).putInt(type.ordinal()).array();
    }
}
