/*
 * Callback that an NFC reader calls with the scanned text, with one method per tag kind.
 */
package app.ui.base2;

/**
 * Receives what an NFC scan reads: an RFID tag id or a Yubico token.
 */
public interface TagListener {
    void onRfidTagScanned(String tag);
    void onYubicoTagScanned(String tag);
}
