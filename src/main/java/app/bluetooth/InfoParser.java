/*
 * Parses lock log data from a GATT byte array through one little-endian buffer whose position both
 * read methods advance. readBdAddr consumes the address and key slot, builds a LogEntry and
 * hex-copies the entry's whole 16-byte record. parseRecord consumes the next eight bytes into that
 * entry and appends it to records unless seenRecords already holds it.
 */
package app.bluetooth;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InfoParser {

    /**
     * parseRecord appends here without creating the list, so it must be set before the first call.
     */
    public List<LogEntry> records;

    public Set<LogEntry> seenRecords = new HashSet<>();
    public final ByteBuffer buffer;

    public InfoParser(byte[] gattData) {
        this.buffer = ByteBuffer.wrap(gattData);
        this.buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Consumes exactly eight bytes (the address and the key slot) and throws
     * BufferUnderflowException if fewer remain.
     */
    public final LogEntry readBdAddr(LogEvent logEvent, int token) {
        LogEntry record = new LogEntry(logEvent, token);

        byte[] bdAddr = new byte[6];
        buffer.get(bdAddr);

        // need to swap the bd_addr
        byte[] swaped = new byte[6];
        for(int i = 0; i<6; i++)
            swaped[i] = bdAddr[ 5 - i];

        // two upper-case hex digits per byte
        char[] hex = new char[12];
        for (int i = 0; i < 6; i++) {
            int value = swaped[i] & 0xff;
            hex[i * 2] = ByteUtils.HEX_CHARS[value >>> 4];
            hex[i * 2 + 1] = ByteUtils.HEX_CHARS[value & 0xf];
        }

        record.deviceAddress = new String(hex);

        // After the address: the key slot used (16 bits) and, past the type byte, the lock's event
        // number.
        int start = buffer.position() - 10;
        record.keyId = buffer.getShort() & 0xffff;
        record.eventNumber = buffer.get(start + 13) & 0xff;
        record.logIndex = start / 16;
        char[] payload = new char[32];
        for (int i = 0; i < 16; i++) {
            int value = buffer.get(start + i) & 0xff;
            payload[i * 2] = ByteUtils.HEX_CHARS[value >>> 4];
            payload[i * 2 + 1] = ByteUtils.HEX_CHARS[value & 0xf];
        }
        record.payload = new String(payload);

        return record;
    }



    public enum LogEvent {

        LOG_EVT_AUTH_FAILED,
        LOG_EVT_LOCK,
        LOG_EVT_UNLOCK,
        LOG_EVT_REPORT,
        LOG_EVT_LOW_BATTERY,
        LOG_EVT_RESET

    }

    public final void parseRecord(LogEntry record) {

        if (record == null)
            return;

        byte[] voltage = new byte[2];
        byte[] energyUsage = new byte[2];

        buffer.get(voltage);
        buffer.get(energyUsage);

        byte status = buffer.get();
        byte batteryState = buffer.get();
        byte temperature = buffer.get();
        byte collisions = buffer.get();

        record.result = 0;
        record.status = status;
        record.batteryState = batteryState;
        record.temperature = temperature;
        record.collisions = collisions;

        record.batteryVoltage = ByteUtils.readUInt16(voltage);
        record.energyUsage = ByteUtils.readUInt16(energyUsage);

        // A duplicate still consumes its eight bytes, so the position stays aligned.
        if ( !seenRecords.contains(record)) {
            seenRecords.add(record);
            records.add(record);
        }
    }




}
