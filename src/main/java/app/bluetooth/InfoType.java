/*
 * Declares four device information kinds, INFO_SERIAL through INFO_REVISION.
 */
package app.bluetooth;

public enum InfoType {
    INFO_SERIAL,
    INFO_BD_ADDR,
    INFO_VERSION,
    INFO_REVISION
};
