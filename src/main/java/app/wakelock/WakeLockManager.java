/*
 * Wakes the device on request and holds a wake lock until a delayed handler message releases it 15
 * seconds later; it also reports whether a network is connected. Locks are released only in the
 * handler, which reaches the manager through a weak reference.
 */
package app.wakelock;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import java.lang.ref.WeakReference;

public final class WakeLockManager {
	public PowerManager powerManager;
	public Context context;
	public PowerManager.WakeLock wakeLock;
	public PowerManager.WakeLock partialWakeLock;
	public WakeLockHandler handler;
	/**
	 * Flips on every wakeUp call; a call takes effect only while this is true.
	 */
	public boolean toggle = true;
	public boolean active = true;

	public WakeLockManager(Context context, PowerManager powerManager) {
		this.context = context;
		this.powerManager = powerManager;
		handler = new WakeLockHandler(this);
	}

	public boolean isNetworkConnected() {
		// "connectivity" is the ConnectivityManager service name; the result is false when there
		// is no active network.
		ConnectivityManager cm = (ConnectivityManager)this.context.getSystemService("connectivity");
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public void wakeUp() {
		// Only every other call acts: one call acquires or extends the lock, and the next only
		// flips the toggle back. Each acting call restarts the 15-second release timer, so acting
		// calls at 0 s and 10 s keep one lock held until 25 s.
		if (toggle) {
			if (wakeLock == null) {
				timber.log.Timber.d("-------------Wake up------------");
				wakeLock = powerManager.newWakeLock(268435482, "DEVICE_MANAGER_PHONE_WAKEUP");
				wakeLock.acquire();
			}

			handler.removeMessages(400);
			Message tick = handler.obtainMessage(400);
			handler.sendMessageDelayed(tick, 15000L);
		}

		toggle = !toggle;
	}

	public static class WakeLockHandler extends Handler {
		/**
		 * Weak so that a pending release message does not keep the manager alive.
		 */
		public WeakReference<WakeLockManager> owner;

		public WakeLockHandler(WakeLockManager owner) {
			this.owner = new WeakReference<>(owner);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			WakeLockManager mgr;
			switch(msg.what) {
				case 400:
					mgr = owner.get();
					if (mgr.wakeLock != null) {
						timber.log.Timber.d("MSG_RELEASE_WAKE_LOCK");

						try {
							if (mgr.wakeLock.isHeld()) {
								mgr.wakeLock.release();
							}
						} catch (Exception e) {
							timber.log.Timber.e(e, "Release wakelock failed");
						}

						// Cleared even when release fails, so the next acting wakeUp creates a
						// fresh lock.
						mgr.wakeLock = null;
					}
					break;
				case 500:
					mgr = owner.get();
					if (mgr.partialWakeLock != null) {
						timber.log.Timber.d("MSG_RELEASE_PARTIAL_WAKE_LOCK");

						try {
							if (mgr.partialWakeLock.isHeld()) {
								mgr.partialWakeLock.release();
							}
						} catch (Exception e) {
							timber.log.Timber.e(e, "Release wakelock failed");
						}

						mgr.partialWakeLock = null;
					}
					break;
				default:
					super.handleMessage(msg);
			}

		}
	}
}
