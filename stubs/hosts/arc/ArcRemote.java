// Stand-in for the ARC remote (Bluetooth LE key remote) that app.bluetooth.DeviceManager talks to: see the class comment.
package arc;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothDevice;

import app.bluetooth.ByteUtils;
import app.bluetooth.DeviceManager;
import app.bluetooth.Frames;

/**
 * Stands in for an ARC remote (the Bluetooth LE key remote that app.bluetooth.DeviceManager talks
 * to), through Robolectric's Bluetooth shadows. It advertises the ARC service to every LE scan of
 * the default adapter, takes the GATT connection the app opens to it, and answers each command of
 * the protocol from its own flash memory: info (serial number, address, version, revision), CRC of
 * a region (the clean and log checks), erase, read, time, prepared writes closed by a CRC-16
 * commit, and reboot, which installs a firmware staged behind a valid bootloader header.
 * The GATT callbacks reach the app on the main looper, one by one, as they would from the stack.
 */
public class ArcRemote implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

    // Opcodes read from the app's commands
    public static final int CHECK_CRC = 0x42FC;
    public static final int ERASE = 0x2573;
    public static final int TIME = 0x4D70;
    public static final int READ = 0xA055;
    public static final int REBOOT = 0xB9DE;

    // Flash layout as the app uses it
    public static final int BOOT_HEADER = 0x24000;
    public static final int CONTENT = 0x24400;
    public static final int LOGS = 0x30000;
    public static final int METADATA = 0x3BC00;
    public static final int CONTENT_END = 0x3C000;
    public static final int APPLICATION = 0x1C000;
    public static final int BOOT_MAGIC = 0x11887AB0;

    // Log record types, the ordinals of InfoParser.LogEvent
    public static final int LOCK = 1;
    public static final int UNLOCK = 2;
    public static final int REPORT = 3;

    public final byte[] flash = new byte[0x40000];
    public final BluetoothDevice device;
    public String serialNumber;
    public String version;
    public int time;
    public int reboots;
    /** Where the next log record goes. */
    public int logEnd = LOGS;

    final Handler handler = new Handler(Looper.getMainLooper());
    boolean advertising = true;
    BluetoothGatt gatt;
    BluetoothGattCallback app;
    BluetoothGattCharacteristic commandChar;
    BluetoothGattCharacteristic dataChar;
    byte[] reply = new byte[0];
    byte[] dataReply = new byte[0];
    int readAddress = -1;
    int readEnd;
    int writeAddress;
    int writeLength;
    ByteArrayOutputStream written;

    public ArcRemote(String address, String serialNumber, String version) {
        this.serialNumber = serialNumber;
        this.version = version;
        Arrays.fill(flash, (byte) 0xFF);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this);
        handler.post(advertise);
    }

    /**
     * Every 100 ms, while no app is connected, each running LE scan hears the advertisement: flags,
     * then the complete list of 128-bit service UUIDs (type 7) holding the ARC service.
     */
    final Runnable advertise = new Runnable() {
        @Override
        public void run() {
            if (advertising && gatt == null) {
                ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.BIG_ENDIAN)
                        .putLong(DeviceManager.serviceUuid.getMostSignificantBits())
                        .putLong(DeviceManager.serviceUuid.getLeastSignificantBits());
                byte[] record = new byte[21];
                record[0] = 2;
                record[1] = 1;
                record[2] = 6;
                record[3] = 17;
                record[4] = 7;
                for (int i = 0; i < 16; i++) {
                    record[5 + i] = uuid.get(15 - i);
                }
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
                    scan.onLeScan(device, -60, record);
                }
            }
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Takes the connection the app opened with connectGatt: the shadow's callbacks now come here,
     * and the ARC service is offered for discovery. The link comes up once connectGatt returned.
     */
    @Override
    public void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        app = shadowOf(newGatt).getGattCallback();
        shadowOf(newGatt).setGattCallback(link);
        BluetoothGattService service = new BluetoothGattService(DeviceManager.serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        commandChar = new BluetoothGattCharacteristic(DeviceManager.commandUuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        dataChar = new BluetoothGattCharacteristic(DeviceManager.dataUuid,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, 0);
        // the shadow answers a read only of a characteristic that holds a value
        commandChar.setValue(new byte[0]);
        dataChar.setValue(new byte[0]);
        service.addCharacteristic(commandChar);
        service.addCharacteristic(dataChar);
        shadowOf(newGatt).addDiscoverableService(service);
        handler.post(newGatt::connect);
    }

    final BluetoothGattCallback link = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            BluetoothGattCallback to = app;
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt = null;
                readAddress = -1;
                written = null;
            }
            handler.post(() -> to.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            handler.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (c.getUuid().equals(DeviceManager.commandUuid)) {
                command(c.getValue());
            } else if (written != null) {
                written.write(c.getValue(), 0, c.getValue().length);
            }
            handler.post(() -> app.onCharacteristicWrite(g, c, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            c.setValue(c.getUuid().equals(DeviceManager.commandUuid) ? reply : readData());
            handler.post(() -> app.onCharacteristicRead(g, c, status));
        }
    };

    /**
     * Runs one command frame (LE ints: opcode, arguments) and sets the reply read back from the
     * command characteristic: opcode (16 bits), status (16 bits, 1 = OK), then the command's data.
     */
    void command(byte[] frame) {
        ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(frame, 12)).order(ByteOrder.LITTLE_ENDIAN);
        int op = in.getInt();
        int a = in.getInt();
        int b = in.getInt();
        ByteBuffer out = ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putShort((short) op).putShort((short) 1);
        readAddress = -1;
        switch (op) {
            case Frames.READ_INFO: {
                byte[] text = info(a).getBytes();
                out = ByteBuffer.allocate(6 + text.length).order(ByteOrder.LITTLE_ENDIAN).putShort((short) op)
                        .putShort((short) 1).put((byte) a).put((byte) text.length).put(text);
                break;
            }
            case CHECK_CRC:
                dataReply = ByteUtils.toBytes(ByteUtils.crc16(Arrays.copyOfRange(flash, a, a + b), 65535), ByteUtils.Width.UINT16);
                break;
            case ERASE:
                Arrays.fill(flash, a, a + b, (byte) 0xFF);
                logEnd = LOGS;
                break;
            case TIME:
                // 1 sets the clock; otherwise the clock is read back at offset 8
                if (a == 1) {
                    time = b;
                }
                out.putInt(4, 0).putInt(8, time);
                break;
            case READ:
                readAddress = a;
                readEnd = a + b;
                break;
            case Frames.PREPARE_WRITE:
                writeAddress = a;
                writeLength = b;
                written = new ByteArrayOutputStream();
                break;
            case Frames.COMMIT: {
                byte[] data = written == null ? new byte[0] : written.toByteArray();
                written = null;
                if (data.length == writeLength && ByteUtils.crc16(data, 65535) == a) {
                    System.arraycopy(data, 0, flash, writeAddress, data.length);
                } else {
                    out.putShort(2, (short) 2);
                }
                break;
            }
            case REBOOT:
                handler.post(this::reboot);
                break;
            default:
                out.putShort(2, (short) 0);
        }
        reply = Arrays.copyOf(out.array(), out.position() > 4 ? out.position() : 12);
    }

    String info(int type) {
        switch (type) {
            case 0: return serialNumber;
            case 1: return device.getAddress().replace(":", "");
            case 2: return version;
            default: return "A";
        }
    }

    /**
     * During a READ, the next 20 bytes of it (none once it is read to its end); otherwise the
     * result of the last CRC check.
     */
    byte[] readData() {
        if (readAddress < 0) {
            return dataReply;
        }
        int end = Math.min(readAddress + 20, readEnd);
        byte[] chunk = Arrays.copyOfRange(flash, readAddress, end);
        readAddress = end;
        return chunk;
    }

    /**
     * Drops the link and, when the bootloader header and the staged firmware check out, moves the
     * firmware to the application area, takes its version (its leading text) and clears the
     * staging area. It advertises again half a second later.
     */
    void reboot() {
        reboots++;
        ByteBuffer header = ByteBuffer.wrap(flash, BOOT_HEADER, 20).slice().order(ByteOrder.LITTLE_ENDIAN);
        int length = header.getInt(12);
        if (header.getInt(0) == BOOT_MAGIC && length > 0 && length <= CONTENT_END - CONTENT
                && ByteUtils.crc16(Arrays.copyOfRange(flash, BOOT_HEADER, BOOT_HEADER + 18), 65535) == (header.getShort(18) & 0xFFFF)
                && ByteUtils.crc16(Arrays.copyOfRange(flash, CONTENT, CONTENT + length), 65535) == (header.getShort(16) & 0xFFFF)) {
            System.arraycopy(flash, CONTENT, flash, APPLICATION, Math.min(length, BOOT_HEADER - APPLICATION));
            int end = APPLICATION;
            while (end < BOOT_HEADER && (flash[end] == '.' || Character.isDigit(flash[end]))) {
                end++;
            }
            version = new String(flash, APPLICATION, end - APPLICATION);
            Arrays.fill(flash, BOOT_HEADER, CONTENT + length, (byte) 0xFF);
        }
        advertising = false;
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
        handler.postDelayed(() -> advertising = true, 500);
    }

    /**
     * Logs a lock or unlock at a lock, as the remote does when used: the event record (time,
     * lock address reversed, key slot, type, event number) and the report record after it.
     */
    public void logEvent(int type, String lockAddress, int keyId, Date when) {
        ByteBuffer event = ByteBuffer.wrap(flash, logEnd, 32).order(ByteOrder.LITTLE_ENDIAN);
        event.putInt((int) (when.getTime() / 1000));
        String hex = lockAddress.replace(":", "");
        for (int i = 5; i >= 0; i--) {
            event.put((byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16));
        }
        event.putShort((short) keyId).put((byte) type).put((byte) ((logEnd - LOGS) / 32)).putShort((short) 0);
        // report: battery voltage, energy used, status, battery state, temperature, collisions
        event.putInt(0).putShort((short) 3000).putShort((short) 12).put((byte) 0).put((byte) 1).put((byte) 21).put((byte) 0)
                .put((byte) REPORT).put(new byte[3]);
        logEnd += 32;
    }

    /**
     * The lock addresses of the key entries written to the remote (32 bytes each from CONTENT,
     * the address reversed at byte 24), up to the first empty entry.
     */
    public List<String> keyLocks() {
        List<String> locks = new ArrayList<>();
        for (int entry = CONTENT; flash[entry + 24] != -1 || flash[entry + 25] != -1; entry += 32) {
            StringBuilder address = new StringBuilder();
            for (int i = 5; i >= 0; i--) {
                address.append(String.format("%02X", flash[entry + 24 + i] & 0xFF));
            }
            locks.add(address.toString());
        }
        return locks;
    }

    /**
     * The personnel id written at check-out, or null if the metadata is erased.
     */
    public UUID personnelId() {
        ByteBuffer metadata = ByteBuffer.wrap(flash, METADATA, 16);
        return flash[METADATA] == -1 && flash[METADATA + 1] == -1 ? null : new UUID(metadata.getLong(), metadata.getLong());
    }
}
