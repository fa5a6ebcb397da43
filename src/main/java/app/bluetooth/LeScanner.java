/*
 * Runs a Bluetooth LE scan and reports the first device whose advertisement lists beaconKey as the
 * first UUID in a complete list of 128-bit service UUIDs. startScan registers scanCallback with
 * the adapter. On a match the callback stops the scan itself before it notifies the listener.
 */
package app.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

@TargetApi(18)
public class LeScanner {
    public final ScanListener listener;
    public BluetoothAdapter adapter;
    // 128-bit service UUID advertised by the device
    public byte[] beaconKey = new byte[]{
            (byte)0x4a, (byte)0x91, (byte)0x93, (byte)0x82, (byte)0x95, (byte)0x76, (byte)0x1c,
            (byte)0x80, (byte)0xD2, (byte)0x4F, (byte)0x8F, (byte)0x35, (byte)0x01, (byte)0x11,
            (byte)0x35, (byte)0xB4
    };

    public LeScanner(ScanListener listener, BluetoothAdapter adapter) {
        this.listener = listener;
        this.adapter = adapter;
    }

    public void startScan()
    {
        adapter.startLeScan(scanCallback);
    }

    public void stopScan()
    {
        adapter.stopLeScan(scanCallback);
    }

    public final BluetoothAdapter.LeScanCallback
            scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            int i = 0;

            // The record is a run of structures: a length byte, then a type byte and length minus
            // one data bytes. For [0x11, 0x07, 16 UUID bytes], i is 2 after reading len and type,
            // the UUID is copied from index 2, and i += 16 moves i to 18, the next structure.
            while (i < scanRecord.length) {
                int len = scanRecord[i++] & 0xFF;
                if (len == 0) break; //For End-of-Data markers
                if (i >= scanRecord.length) break;

                final int type = scanRecord[i++] & 0xFF;
                // Only the first UUID in the list is compared, and the bounds check keeps a
                // truncated record from being read past its end.
                if (type == 7 && len >= 17 && i + 16 <= scanRecord.length) { // "Complete list of 128-bit UUIDs"
                    byte[] advertisingUUID = new byte[16];

                    System.arraycopy(scanRecord, i, advertisingUUID, 0, 16);
                    if (Arrays.equals(beaconKey, advertisingUUID)) {
                        stopScan();
                        listener.onDeviceFound(device, rssi);
                        break;
                    }
                }

                i += len - 1;
            }
        }
    };

}
