/*
 * Callback through which LeScanner reports a matching device and its signal strength.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface ScanListener {
    void onDeviceFound(BluetoothDevice device, int rssi);
}
