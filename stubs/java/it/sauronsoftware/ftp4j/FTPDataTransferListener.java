// Stand-in for it.sauronsoftware.ftp4j.FTPDataTransferListener (ftp4j 1.7): the listener type FTPClient.upload takes.
// The app's listener (MessageTaskHolder.LogTransferListener) has no callbacks, so none are declared.
package it.sauronsoftware.ftp4j;

/**
 * ftp4j's interface declares started, transferred, completed, aborted and failed callbacks.
 */
public interface FTPDataTransferListener {
}
