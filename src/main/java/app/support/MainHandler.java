/*
 * Handler bound to the main looper, so work posted through it runs on the UI thread.
 */
package app.support;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
  public MainHandler() {
    super(Looper.getMainLooper());
  }
}
