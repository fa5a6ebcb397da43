/*
 * Serialises Bluetooth LE GATT reads and writes so that only one is in flight at a time. The
 * enqueue methods append an operation and call processNext, which starts the head operation only
 * when nothing is current; the head stays in the queue while it runs. The caller must call
 * completeOperation from its GATT result callback, which removes the head and starts the next one,
 * and must call clear when the link goes away. All state is guarded by the queue's monitor, which
 * is reentrant, so the nested calls do not deadlock.
 */
package app.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.LinkedList;
import java.util.Queue;

import timber.log.Timber;

@TargetApi(18)
public class GattQueue {

    /**
     * Pending operations, with the running one at the head until completeOperation removes it; the
     * same object is the lock that guards current.
     */
    public final Queue<GattOperation> queue = new LinkedList<>();
    /**
     * Operation being executed, or null when idle; processNext starts nothing while this is set.
     */
    public GattOperation current;


    public void clear() {
        synchronized (queue) {
            queue.clear();
            current = null;
        }
    }

    public final void executeOperation(BluetoothGatt gatt) {
        synchronized (queue) {
            if (current == null) {
                return;
            }

            boolean started = true;
            if (current.descriptor != null) {
                current.descriptor.setValue(current.value);
                started = gatt.writeDescriptor(current.descriptor);
            } else if (current.characteristic != null) {
                if (current.value != null) {
                    current.characteristic.setValue(current.value);
                    started = gatt.writeCharacteristic(current.characteristic);
                } else {
                    // A null value marks a read, so a write always carries its bytes.
                    started = gatt.readCharacteristic(current.characteristic);
                }
            } else {
                Timber.tag("g").e("onOperationComplete: GattOperation not valid");
            }
            // A refused operation gets no callback. As after a failed read, the link is dropped, and
            // the disconnect callback clears the queue instead of leaving it stalled.
            if (!started) {
                gatt.disconnect();
            }
        }
    }

    /**
     * Expects the finished operation to be at the head: on an empty queue, for example right after
     * clear, remove throws NoSuchElementException.
     */
    public void completeOperation(BluetoothGatt gatt) {
        synchronized (queue) {
            current = null;
            queue.remove();
            processNext(gatt);
        }
    }

    public void enqueueRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        synchronized (queue) {
            queue.add(new GattOperation(characteristic));
        }
        processNext(gatt);
    }

    public void enqueueWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        synchronized (queue) {
            queue.add(new GattOperation(characteristic, value));
        }
        processNext(gatt);
    }

    public int pendingCount() {
        return queue.size();
    }

    /**
     * For example, enqueuing read A and then write B makes A current and starts it while B waits;
     * when completeOperation runs for A, B is started.
     */
    public void processNext(BluetoothGatt gatt) {
        synchronized (queue) {
            if (current == null && !queue.isEmpty()) {
                current = queue.element();
                executeOperation(gatt);
            }
        }
    }

    public class GattOperation {

        public final BluetoothGattCharacteristic characteristic;

        public final byte value[];

        public final BluetoothGattDescriptor descriptor = null;

        public GattOperation(BluetoothGattCharacteristic characteristic, byte[] value) {
            this.characteristic = characteristic;
            this.value = value;
        }

        public GattOperation(BluetoothGattCharacteristic characteristic) {
            this.characteristic = characteristic;
            this.value = null;
        }

    }
}
