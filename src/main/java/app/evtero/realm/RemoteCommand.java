/*
 * Lists four remote command kinds; only the constants are defined here.
 */
package app.evtero.realm;

public enum  RemoteCommand {
        RegisterRemote,
        UnregisterRemote,
        TransferKeys,
        ReadLogs
}
