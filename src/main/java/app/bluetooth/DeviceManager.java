/*
 * Drives a device through one GATT service that has a command characteristic and a data
 * characteristic, one command at a time. Each command method requires command to be null, sets it,
 * queues its writes and reads on the GattQueue and stores the queue size in maxOps as the base for
 * progress. GattCallback completes a queue operation for each successful write or read. It
 * interprets read replies by the current command, and a reply may queue more reads, report to the
 * listener or end the command. A finished firmware write is chained here into a bootloader header
 * write and then a reboot. Other finished or failed steps go to the listener cast to
 * FirmwareUpgrader, and a disconnect drops all per-connection state.
 */
package app.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import app.device.FirmwareUpgrader;
import se.dravavia.tesapp.tesrest.Preconditions;
import timber.log.Timber;

/*
  Drives an ARC device over GATT. Only one command runs at a time; results and progress go to the listener.
*/
public class DeviceManager {
    /**
     * Names the command in flight. While the command field holds one, no other command may start,
     * and the read callback switches on it to decide what a reply means.
     */
    public enum Command {
        EraseLog, EraseKeys, EraseMetadata, EraseContent,
        WriteKeys, ReadLog, WriteMetadata, ReadMetadata, WriteTime, ReadTime,
        CheckKeys, CheckLogs, CheckMetadata, CheckClean,
        Reboot, WriteBootloader, WriteFirmware,
        ReadVersion, ReadSerialNumber
    }

    /**
     * onServicesDiscovered looks up the service and its two characteristics by these UUIDs.
     * Command frames and status replies use commandUuid; payload chunks and Check/Read data
     * replies use dataUuid.
     */
    public static final UUID serviceUuid = UUID.fromString("B4351101-358F-4FD2-801C-76958293914A");
    public static final UUID commandUuid = UUID.fromString("B4351102-358F-4FD2-801C-76958293914A");
    public static final UUID dataUuid     = UUID.fromString("B4351103-358F-4FD2-801C-76958293914A");

    /**
     * Holds the pending GATT operations. Callbacks call completeOperation after each result, and
     * pendingCount is what progress is measured against.
     */
    public final GattQueue queue;
    public final Context context;

    /**
     * These are set only after discovery finds the service and are nulled on disconnect, so
     * command methods must be called after onServicesDiscovered.
     */
    public BluetoothGattCharacteristic commandChar;
    public BluetoothGattCharacteristic dataChar;
    public GattCallback gattCallback;
    public DeviceListener listener;
    public BluetoothGatt gatt;

    /**
     * Collects data replies for ReadMetadata and ReadLog. It must be non-null before such a reply
     * arrives and is set to null once parsed.
     */
    public ByteArrayOutputStream logStream;
    /**
     * Commit replies still expected for the current multi-block write. writeFirmware and writeKeys
     * add one per block, and each commit status reply subtracts one.
     */
    public int reservedOps;
    /**
     * Null when idle. Every command method requires null here, and the callbacks reset it when a
     * command ends, fails or the link drops.
     */
    public Command command;
    /**
     * maxOps is the queue size right after a command was queued and is the denominator for
     * progress. The progress field keeps the last reported percentage so that repeats are not
     * sent.
     */
    public int maxOps;
    public int progress;

    public class GattCallback extends BluetoothGattCallback {

        /**
         * Reads a length-prefixed string from a status reply. The length byte sits at offset 5 and
         * the characters follow it, so a length of 3 takes bytes 6 to 8, which are decoded with
         * the platform default charset.
         */
        public final String readString(ByteBuffer data) {
            data.position(5);
            byte[] ascData = new byte[data.get()];
            for (int i = 0; i < ascData.length; i++)
                ascData[i] = data.get();
            return new String(ascData);
        }

        /**
         * Clears command before chaining, because each chained step requires it to be null. A
         * finished WriteFirmware queues the bootloader header write, a finished WriteBootloader
         * queues the reboot, and every other command is passed to the upgrader's onStepFinished.
         */
        public final void onCommandSuccess() {
            Command prev = command;
            command = null;
            FirmwareUpgrader upgrader = (FirmwareUpgrader) listener;
            Timber.v("Command success %s", prev);
            switch (prev) {
                case WriteBootloader: {
                    // The bootloader is written, reboot the device
                    DeviceManager manager = upgrader.deviceManager;
                    Preconditions.isNull(manager.command, "May only perform one command at a time, command");
                    manager.command = Command.Reboot;
                    // The reboot is a single write with no status read. Setting rebooting makes
                    // onConnectionStateChange treat the coming disconnect as a restart and rescan
                    // rather than reporting it.
                    manager.queue.enqueueWrite(manager.gatt, manager.commandChar, Frames.opcode(47582).array());
                    manager.maxOps = manager.queue.pendingCount();
                    upgrader.rebooting = true;
                    break;
                }
                case WriteFirmware: {
                    // The firmware is written, write the bootloader header that describes it
                    DeviceManager manager = upgrader.deviceManager;
                    // The pair supplies the length and the firmware checksum written into the
                    // header.
                    int length = upgrader.firmwareInfo.first;
                    int firmwareChecksum = upgrader.firmwareInfo.second;
                    Preconditions.isNull(manager.command, "May only perform one command at a time, command");
                    manager.command = Command.WriteBootloader;
                    ByteUtils.Width width = ByteUtils.Width.UINT16;
                    // The first 18 bytes are four little-endian ints and the 16-bit firmware
                    // checksum. The crc16 of those 18 bytes, seeded with 65535, is put after them
                    // to complete the 20-byte payload, which fits in one data write.
                    byte[] header = new byte[18];
                    ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.LITTLE_ENDIAN).putInt(294156976)
                            .putInt(148480).putInt(114688).putInt(length).put(ByteUtils.toBytes(firmwareChecksum, width));
                    System.arraycopy(buffer.array(), 0, header, 0, 18);
                    byte[] payload = buffer.put(ByteUtils.toBytes(ByteUtils.crc16(header, 65535), width)).array();
                    manager.queue.enqueueWrite(manager.gatt, manager.commandChar, Frames.prepareWrite(147456, payload.length));
                    manager.queue.enqueueRead(manager.gatt, manager.commandChar);
                    manager.queue.enqueueWrite(manager.gatt, manager.dataChar, payload);
                    // reservedOps is not reset, and it is already zero or below when WriteFirmware
                    // succeeds, so this single commit reply decrements it further and ends
                    // WriteBootloader.
                    manager.queue.enqueueWrite(manager.gatt, manager.commandChar, Frames.commit(ByteUtils.crc16(payload, 65535)));
                    manager.queue.enqueueRead(manager.gatt, manager.commandChar);
                    manager.maxOps = manager.queue.pendingCount();
                    break;
                }
                default:
                    upgrader.onStepFinished(prev);
                    break;
            }
        }

        /**
         * Clears every queued operation so that no later step of the failed command is sent. The
         * failure is reported to the upgrader for every command except ReadVersion, for which
         * nothing is reported, and command is cleared only afterwards.
         */
        public final void onCommandFailure() {
            queue.clear();
            Command prev = command;
            FirmwareUpgrader upgrader = (FirmwareUpgrader) listener;
            switch (prev) {
                case ReadVersion:
                    break;
                default:
                    upgrader.onCommandFailed(prev);
                    break;
            }
            command = null;
        }

        /**
         * Converts the whole characteristic value with ByteUtils.toInt. The Check data replies
         * compare this value with a fixed value.
         */
        public final int readStatus(BluetoothGattCharacteristic characteristic) {
            return ByteUtils.toInt(characteristic.getValue());
        }

        /**
         * Reports the share of finished queue operations, in percent, whenever it changes.
         */
        public final void updateProgress() {
            // The arithmetic is done in double so that 100 / total is not truncated. For example,
            // maxOps 40 with 10 operations still pending gives 30 done and 75 percent.
            int total = maxOps;
            double totalOps = total;
            double doneOps = total - queue.pendingCount();
            int percent = (int) (100.0 / totalOps * doneOps);
            if (percent != progress) {
                listener.onProgress(command, percent);
                progress = percent;
            }
        }

        /**
         * A failed read disconnects and returns without completing its queue operation. A reply
         * from dataChar carries data for a Check or Read command. A reply from commandChar is a
         * status reply. Every other path reaches completeOperation at the end.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Timber.tag("ArcManager").d("onCharacteristicRead for command %s", command);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Timber.tag("ArcManager").e("Read Failed when handling command %s! Disconnecting gatt", command);
                gatt.disconnect();
                return;
            }

            if (characteristic == dataChar) {
                Timber.tag("ArcManager").d("Handling data read for command %s", command);
                // Each case clears command before calling out, so the listener or upgrader may
                // start the next command from inside this callback.
                switch (command) {
                    case CheckKeys:
                        command = null;
                        readStatus(characteristic);
                        Timber.v("hasLogs called.");
                        break;
                    case CheckLogs:
                        command = null;
                        listener.onHasLogs(2079 != readStatus(characteristic));
                        break;
                    case CheckClean: {
                        command = null;
                        // Any reply other than 51307 counts as not clean: the error callback is
                        // posted and the upgrader is marked done. A clean device either loads
                        // firmware on the worker handler or, when no upgrade is required, goes to
                        // handleNoContent directly in this callback.
                        boolean notClean = 51307 != readStatus(characteristic);
                        FirmwareUpgrader upgrader = (FirmwareUpgrader) listener;
                        if (notClean) {
                            upgrader.mainHandler.post(upgrader.callbacks::onError);
                            upgrader.markDone();
                        } else if (upgrader.upgradeRequired) {
                            // Posted, so the upgrade runs on workerHandler instead of inside
                            // this GATT callback.
                            upgrader.workerHandler.post(() -> upgrader.loadFirmware());
                        } else {
                            upgrader.handleNoContent();
                        }
                        break;
                    }
                    case ReadMetadata:
                        try {
                            // Each reply is appended, and dataChar is read again until at least
                            // 128 bytes are held. The UUID then comes from the first 16 bytes,
                            // big-endian, with the most significant half first, which is the order
                            // writeMetadata writes it in.
                            logStream.write(characteristic.getValue());
                        } catch (IOException e) {
                            Timber.e("Failed to read metadata");
                            onCommandFailure();
                        }
                        if (logStream.size() < 128) {
                            queue.enqueueRead(gatt, characteristic);
                        } else {
                            ByteBuffer buffer = ByteBuffer.wrap(logStream.toByteArray());
                            long msb = buffer.getLong();
                            long lsb = buffer.getLong();
                            UUID uuid = new UUID(msb, lsb);
                            logStream = null;
                            command = null;
                            listener.onMetadataReceived(uuid);
                        }
                        break;
                    case ReadLog: {
                        byte[] value = characteristic.getValue();
                        // Erased flash reads as 0xFF, so a packet of only 0xFF ends the log
                        boolean endOfStream = true;
                        // An empty value also ends the stream, because no byte in it is other than
                        // -1. The terminating packet itself is never appended.
                        for (byte valueByte : value) {
                            if (valueByte != -1) {
                                endOfStream = false;
                                break;
                            }
                        }
                        if (endOfStream) {
                            InfoParser parser = new InfoParser(logStream.toByteArray());
                            logStream = null;
                            command = null;
                            // Fresh collections for this parse, so entries from an earlier log
                            // read are not carried over.
                            parser.records = new ArrayList<>();
                            parser.seenRecords = new HashSet<>();
                            // Only a kind-0 record adds an entry here. Kind 1 or 2 starts a new
                            // one, kind 3 hands current (which may still be null) to parseRecord,
                            // and any other kind drops it unstored.
                            LogEntry current = null;
                            // Records are 16 bytes long: an int value first and the record type at byte 12
                            for (int offset = 0; offset <= parser.buffer.capacity() - 16; offset += 16) {
                                parser.buffer.position(offset);
                                int recordValue = parser.buffer.getInt();
                                // The absolute get leaves the buffer position alone. A negative or
                                // too-large type byte makes values() throw, and any
                                // ArrayIndexOutOfBoundsException in this body skips only that
                                // record.
                                byte typeIndex = parser.buffer.get(offset + 12);
                                try {
                                    InfoParser.LogEvent type = InfoParser.LogEvent.values()[typeIndex];
                                    int kind = type.ordinal();
                                    if (kind == 0) {
                                        // current is kept after it is stored, so repeated kind-0
                                        // records hit the same entry, and seenRecords stops it from being
                                        // listed twice.
                                        if (current != null) {
                                            current.status = 1;
                                            if (!parser.seenRecords.contains(current)) {
                                                parser.seenRecords.add(current);
                                                parser.records.add(current);
                                            }
                                        }
                                    } else if (kind == 1 || kind == 2) {
                                        current = parser.readBdAddr(type, recordValue);
                                    } else if (kind == 3) {
                                        parser.parseRecord(current);
                                    } else {
                                        current = null;
                                    }
                                } catch (ArrayIndexOutOfBoundsException ignored) {
                                    // records with an unknown type are skipped
                                }
                            }
                            List<LogEntry> records = parser.records;
                            listener.onLogsReceived(records);
                        } else {
                            try {
                                logStream.write(value);
                                // The next read is queued before completeOperation runs below, so
                                // the log is pulled one packet at a time until the all-0xFF packet
                                // arrives.
                                queue.enqueueRead(gatt, characteristic);
                            } catch (IOException e) {
                                Timber.e("Failed to read logs");
                                onCommandFailure();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // Bytes 0-1 hold an opcode and bytes 2-3 the result status, each converted by
                // ByteUtils.toInt. Status 1 is success, and any other value calls
                // onCommandFailure.
                ByteBuffer buffer = ByteBuffer.wrap(characteristic.getValue()).order(ByteOrder.LITTLE_ENDIAN);
                int resultStatus = ByteUtils.toInt(new byte[] {buffer.get(2), buffer.get(3)});
                Timber.tag("ArcManager").d("Handling read for command %s with status %s", command, resultStatus);
                if (resultStatus == 1) {
                    switch (command) {
                        // In block writes both the prepare and the commit produce a status reply,
                        // but only commit replies count down reservedOps. For a three-block
                        // firmware write reservedOps starts at 3, so the third commit reports 100
                        // and ends the command.
                        case WriteKeys:
                        case WriteMetadata:
                        case WriteBootloader:
                        case WriteFirmware:
                            int opcode = ByteUtils.toInt(new byte[] {buffer.get(0), buffer.get(1)});
                            if (opcode == Frames.COMMIT) {
                                Timber.tag("ArcManager").i("Read commit for command %s", command);
                                reservedOps--;
                                if (reservedOps <= 0) {
                                    listener.onProgress(command, 100);
                                    onCommandSuccess();
                                } else {
                                    updateProgress();
                                }
                            } else {
                                updateProgress();
                            }
                            break;
                        case ReadTime:
                            command = null;
                            // Bytes 8 to 11 are read as little-endian seconds. Multiplying by
                            // 1000L is done in long, so the milliseconds do not overflow an int.
                            new Date(buffer.getInt(8) * 1000L);
                            Timber.v("onGetTimeResponse called.");
                            break;
                        case ReadVersion: {
                            // command is cleared first because the outdated branch starts
                            // checkClean, which requires it to be null.
                            command = null;
                            String version = readString(buffer);
                            FirmwareUpgrader upgrader = (FirmwareUpgrader) listener;
                            String[] parts = version.split("\\.");
                            boolean outdated = false;
                            // Compares the dot-separated parts left to right. The first smaller
                            // part marks the device outdated, and the first larger part ends the
                            // check. Against a required 2.3.0, for example, 2.2.9 is outdated at
                            // the second part, 3.0.0 passes at the first, and an equal version
                            // passes. The reply needs at least as many numeric parts as
                            // REQUIRED_VERSION has.
                            for (int i = 0; i < FirmwareUpgrader.REQUIRED_VERSION.length; i++) {
                                int part = Integer.parseInt(parts[i]);
                                if (part < FirmwareUpgrader.REQUIRED_VERSION[i]) {
                                    outdated = true;
                                    break;
                                }
                                if (part > FirmwareUpgrader.REQUIRED_VERSION[i]) {
                                    break;
                                }
                            }
                            if (outdated) {
                                upgrader.upgradeRequired = true;
                                upgrader.mainHandler.post(upgrader.callbacks::onUpgradeRequired);
                                upgrader.deviceManager.checkClean();
                            } else {
                                upgrader.onStart();
                            }
                            break;
                        }
                        case ReadSerialNumber: {
                            command = null;
                            String serial = readString(buffer);
                            FirmwareUpgrader upgrader = (FirmwareUpgrader) listener;
                            // The serial is stored on the upgrader before it is notified.
                            upgrader.serialNumber = serial;
                            upgrader.onSerialNumberRead(serial);
                            break;
                        }
                        default:
                            // Commands answered by one status reply, such as EraseContent and
                            // WriteTime, end on their first successful status.
                            onCommandSuccess();
                            break;
                    }
                } else {
                    onCommandFailure();
                }
            }
            // This runs after the handlers above, so any read they just queued is already pending
            // when the queue moves on.
            queue.completeOperation(gatt);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A successful write completes its queue operation and may raise progress. A failed
            // write disconnects, and onConnectionStateChange then clears the queue and the
            // command.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Timber.tag("ArcManager").d("onCharacteristicWrite was success, working with command %s is data char %b", command, dataChar == characteristic);
                queue.completeOperation(gatt);
                updateProgress();
            } else {
                Timber.tag("ArcManager").d("onCharacteristicWrite FAILED for command %s, status: %s, is data char %b", command, status, dataChar == characteristic);
                gatt.disconnect();
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Command methods use the gatt stored here. Characteristics exist only after the
                // discovery that follows.
                DeviceManager.this.gatt = gatt;
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // All per-connection state is dropped and the gatt closed. rebooting leads to a
                // reconnect; otherwise the disconnect is shown unless finished is
                // set. The status argument is not consulted.
                commandChar = null;
                dataChar = null;
                DeviceManager.this.gatt = null;
                command = null;
                queue.clear();
                // This gatt is closed and the field is already null, so a reconnect must supply a
                // new gatt through STATE_CONNECTED.
                gatt.close();
                FirmwareUpgrader upgrader = (FirmwareUpgrader) listener;
                Timber.v("onDisconnected called.");
                if (upgrader.rebooting) {
                    upgrader.mainHandler.post(upgrader.callbacks::onRestart);
                    upgrader.scanner.startScan();
                } else if (!upgrader.finished) {
                    upgrader.mainHandler.post(upgrader.callbacks::onDisconnected);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Both characteristics must be found, otherwise the link is dropped. After a reboot
            // the upgrader restarts at once. Otherwise, when shouldRun holds, the firmware version
            // is read first and the ReadVersion case handles the reply.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                for (BluetoothGattService service : gatt.getServices()) {
                    if (service.getUuid().equals(serviceUuid)) {
                        commandChar = service.getCharacteristic(commandUuid);
                        dataChar = service.getCharacteristic(dataUuid);
                        break;
                    }
                }
                if (commandChar != null && dataChar != null) {
                    // Payload chunks go out as writes without response.
                    dataChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                    FirmwareUpgrader upgrader = (FirmwareUpgrader) listener;
                    Timber.d("Connected to ARC");
                    // Reset on every successful discovery, so that a later unexpected disconnect
                    // is reported again.
                    upgrader.finished = false;
                    if (upgrader.rebooting) {
                        upgrader.rebooting = false;
                        upgrader.onStart();
                    } else if (upgrader.shouldRun()) {
                        DeviceManager manager = upgrader.deviceManager;
                        Preconditions.isNull(manager.command, "May only perform one command at a time, command");
                        manager.command = Command.ReadVersion;
                        manager.queue.enqueueWrite(manager.gatt, manager.commandChar, Frames.readInfo(InfoType.INFO_VERSION));
                        manager.queue.enqueueRead(manager.gatt, manager.commandChar);
                        manager.maxOps = manager.queue.pendingCount();
                    } else {
                        upgrader.onStart();
                    }
                } else {
                    Timber.tag("ArcManager").e("Characteristics not found");
                    gatt.disconnect();
                }
            } else {
                Timber.tag("ArcManager").e("onServicesDiscovered FAILED, status: %s", status);
                gatt.disconnect();
            }
        }
    }

    /**
     * The listener stays null until setListener is called. The callbacks need it set before any
     * result arrives.
     */
    public DeviceManager(Context context) {
        gattCallback = new GattCallback();
        queue = new GattQueue();
        Timber.tag("ArcManager").w("initialize: null callback");
        this.context = context;
    }

    /**
     * This only requests the disconnect; the cleanup happens when the disconnected state is
     * reported. It does nothing while no gatt is connected.
     */
    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Erases all device contents at once
     */
    public void eraseContent() {
        Preconditions.isNull(command, "May only perform one command at a time, command");
        command = Command.EraseContent;
        // Erase Contents
        queue.enqueueWrite(gatt, commandChar, Frames.command(9587).putInt(148480).putInt(97280).array());
        queue.enqueueRead(gatt, commandChar);
        maxOps = queue.pendingCount();
    }

    public void readSerialNumber() {
        Preconditions.isNull(command, "May only perform one command at a time, command");
        command = Command.ReadSerialNumber;
        // The reply string is read by readString in the ReadSerialNumber case.
        queue.enqueueWrite(gatt, commandChar, Frames.readInfo(InfoType.INFO_SERIAL));
        queue.enqueueRead(gatt, commandChar);
        maxOps = queue.pendingCount();
    }

    public void checkClean() {
        Preconditions.isNull(command, "May only perform one command at a time, command");
        command = Command.CheckClean;
        // The result is read from dataChar, so the CheckClean branch of the data-reply switch
        // handles it. It uses the same int pair as eraseContent.
        queue.enqueueWrite(gatt, commandChar, Frames.command(17148).putInt(148480).putInt(97280).array());
        queue.enqueueRead(gatt, dataChar);
        maxOps = queue.pendingCount();
    }

    public void checkLogs() {
        Preconditions.isNull(command, "May only perform one command at a time, command");
        command = Command.CheckLogs;
        // Uses the same opcode as checkClean with a different int pair. The data reply becomes the
        // argument to onHasLogs.
        queue.enqueueWrite(gatt, commandChar, Frames.command(17148).putInt(196608).putInt(48128).array());
        queue.enqueueRead(gatt, dataChar);
        maxOps = queue.pendingCount();
    }

    /**
     * The version, cleanliness, connection and command-result paths cast this listener to
     * FirmwareUpgrader.
     */
    public void setListener(DeviceListener listener) {
        this.listener = listener;
    }

    /**
     * Writes the stream to the device in blocks of 1024 bytes, each followed by its own checksum.
     * @param firmware stream with the data to write
     * @return number of bytes sent and the checksum over all of them
     */
    public Pair<Integer, Integer> writeFirmware(InputStream firmware) throws IOException {
        Preconditions.isNull(command, "May only perform one command at a time, command");
        command = Command.WriteFirmware;

        byte[] chunk = new byte[1024];
        // Every read, whatever its count, is sent as a full 1024-byte block. The first block is
        // padded with zeros and later ones with 0xFF. If reads return 1024, 1024 and 452 bytes,
        // three blocks go out and bytes is 3072. An empty stream queues nothing and returns 0 with
        // checksum 65535.
        int numBytes = firmware.read(chunk);
        // Device offset of the current block, which advances by 1024 for each block.
        int offset = 148480;
        reservedOps = 0;
        int bytes = 0;
        int base = 65535;
        int checksum = base;

        while (numBytes > 0) {
            // Each block is a prepare, a status read, 52 data writes (51 of 20 bytes and one of
            // 4), a commit and a status read, so 56 operations per block.
            queue.enqueueWrite(gatt, commandChar, Frames.prepareWrite(offset, 1024));
            queue.enqueueRead(gatt, commandChar);
            int index = 0;
            int blockChecksum = 65535;

            while (index != 1024) {
                int length = 1024 - index;
                length = Math.min(length, 20);
                byte[] buffer = new byte[length];
                System.arraycopy(chunk, index, buffer, 0, buffer.length);
                queue.enqueueWrite(gatt, dataChar, buffer);
                index += buffer.length;
                // blockChecksum restarts at 65535 for each block, while checksum runs over the
                // whole stream, padding included. The returned pair carries the whole-stream
                // checksum.
                blockChecksum = ByteUtils.crc16(buffer, blockChecksum);
                checksum = ByteUtils.crc16(buffer, checksum);
                bytes += buffer.length;
            }

            queue.enqueueWrite(gatt, commandChar, Frames.commit(blockChecksum));
            queue.enqueueRead(gatt, commandChar);
            // One commit reply is expected per block.
            reservedOps++;
            for (int i = 0; i < 1024; i++) {
                // The refill leaves 0xFF in any bytes that the next short read does not overwrite.
                chunk[i] = (byte) 0xFF;
            }
            numBytes = firmware.read(chunk);
            offset += 1024;
        }

        // All blocks are queued before any result arrives, so maxOps is the full operation count
        // and progress starts at 0.
        maxOps = queue.pendingCount();
        listener.onProgress(command, 0);
        return new Pair<>(bytes, checksum);
    }

    /**
     * Write keys to the device. The payload goes out in requests of up to 1024 bytes,
     * each split into 20-byte writes and closed by its checksum.
     * @param payload buffer with the keys
     */
    public void writeKeys(KeyCommand payload) {
        Preconditions.isNull(command, "May only perform one command at a time, command");
        command = Command.WriteKeys;
        reservedOps = 0;
        // Each pass queues one request: a prepare at offset + 148480, a status read, data writes
        // of up to 20 bytes, a commit and a status read. Sending starts from payload.offset as it
        // stands.
        while (true) {
            // requestPending must be false on entry. It is set per request and cleared after that
            // request's data is queued.
            if (payload.requestPending) {
                throw new RuntimeException("Request already generated");
            }
            byte[] data = payload.data = payload.buffer.array();
            payload.requestPending = true;
            // With 2500 bytes from offset 0, the requests are 1024, 1024 and 452 bytes at device
            // offsets 148480, 149504 and 150528.
            int requestSize = data.length - payload.offset;
            if (requestSize > 1024) {
                requestSize = 1024;
            }
            payload.requestSize = requestSize;
            queue.enqueueWrite(gatt, commandChar, Frames.prepareWrite(payload.offset + 148480, requestSize));
            queue.enqueueRead(gatt, commandChar);
            // The inner for loop also stops at requestSize, so only the last chunk can be short:
            // 452 bytes become 22 writes of 20 and one of 12.
            while (!(payload.requestPending && payload.sent == payload.requestSize)) {
                if (!payload.requestPending) {
                    throw new RuntimeException("Should get a request first..?");
                }
                int length = payload.requestSize - payload.sent;
                if (length > 20) {
                    length = 20;
                }
                byte[] chunk = new byte[length];
                for (int index = 0; index < length; index++) {
                    int sent = payload.sent;
                    if (sent >= payload.requestSize) {
                        break;
                    }
                    chunk[index] = payload.data[payload.offset + sent];
                    payload.sent = sent + 1;
                }
                queue.enqueueWrite(gatt, dataChar, chunk);
            }
            if (!(payload.requestPending && payload.sent == payload.requestSize)) {
                break;
            }
            payload.requestPending = false;
            int size = payload.requestSize;
            byte[] block = new byte[size];
            // The checksum covers only this request's bytes, seeded with 65535, and is taken
            // before offset advances.
            System.arraycopy(payload.data, payload.offset, block, 0, size);
            int checksum = ByteUtils.crc16(block, 65535);
            payload.offset += payload.sent;
            payload.sent = 0;
            queue.enqueueWrite(gatt, commandChar, Frames.commit(checksum));
            queue.enqueueRead(gatt, commandChar);
            reservedOps++;
            // The method returns only when offset lands exactly on the end. An empty buffer at
            // offset 0 still sends a prepare of size 0 and a commit.
            if (payload.offset == payload.data.length) {
                maxOps = queue.pendingCount();
                return;
            }
        }
        throw new RuntimeException("Not finished sending all data!");
    }

    public void writeTime(Date date) {
        Preconditions.isNull(command, "May only perform one command at a time, command");
        command = Command.WriteTime;
        // Milliseconds are divided by 1000 before the cast, giving whole seconds since the epoch.
        int t = (int) (date.getTime() / 1000L);
        queue.enqueueWrite(gatt, commandChar, Frames.command(19824).putInt(1).putInt(t).array());
        queue.enqueueRead(gatt, commandChar);
        maxOps = queue.pendingCount();
    }

    public void writeMetadata(UUID uuid) {
        Preconditions.isNull(command, "May only perform one command at a time, command");
        command = Command.WriteMetadata;
        // Create the metadata buffer
        ByteBuffer buffer = ByteBuffer.wrap(new byte[16]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        // Rewrapping gives a buffer at position 0 over the same 16 bytes, so the chunk loop can
        // read them back.
        buffer = ByteBuffer.wrap(buffer.array());
        // Prepare device
        queue.enqueueWrite(gatt, commandChar, Frames.prepareWrite(244736, buffer.capacity()));
        queue.enqueueRead(gatt, commandChar);
        // Send metadata.
        while (buffer.hasRemaining()) {
            // The 16 bytes fit in one chunk, so one data write is queued. The 20-byte cap matches
            // the other writers.
            int nextChunkSize = buffer.capacity() - buffer.position() > 20 ? 20 : buffer.capacity() - buffer.position();
            byte[] chunk = new byte[nextChunkSize];
            buffer.get(chunk);
            queue.enqueueWrite(gatt, dataChar, chunk);
        }
        // Send checksum
        int checksum = ByteUtils.crc16(buffer.array(), 65535);
        // The checksum covers all 16 bytes because array() ignores the buffer position.
        // reservedOps is not reset, so the commit reply ends the command once it is zero or below.
        queue.enqueueWrite(gatt, commandChar, Frames.commit(checksum));
        // Get response
        queue.enqueueRead(gatt, commandChar);
        maxOps = queue.pendingCount();
    }
}
