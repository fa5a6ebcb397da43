// Stand-in for it.sauronsoftware.ftp4j.FTPClient (ftp4j 1.7): the members the app calls, handing the work on to
// commons-net's FTPClient (passive mode, as ftp4j's default). A refused step throws an IOException with the reply.
package it.sauronsoftware.ftp4j;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPReply;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FTPClient {
    public final org.apache.commons.net.ftp.FTPClient client = new org.apache.commons.net.ftp.FTPClient();

    public String[] connect(String host, int port) throws IOException {
        client.connect(host, port);
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
            String reply = client.getReplyString();
            client.disconnect();
            // ftp4j reports a refused reply as an FTPException rather than an IOException.
            throw new IOException(reply);
        }
        client.enterLocalPassiveMode();
        return client.getReplyStrings();
    }

    public void login(String username, String password) throws IOException {
        if (!client.login(username, password)) {
            throw new IOException(client.getReplyString());
        }
    }

    /** ftp4j's TYPE_BINARY is 2; any other type is sent as text. */
    public void setType(int type) throws IOException {
        if (!client.setFileType(type == 2 ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE)) {
            throw new IOException(client.getReplyString());
        }
    }

    public void changeDirectory(String path) throws IOException {
        if (!client.changeWorkingDirectory(path)) {
            throw new IOException(client.getReplyString());
        }
    }

    /**
     * The listener is ignored here, whereas ftp4j's upload notifies it as the transfer starts,
     * progresses and ends.
     */
    public void upload(File file, FTPDataTransferListener listener) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            if (!client.storeFile(file.getName(), in)) {
                throw new IOException(client.getReplyString());
            }
        }
    }

    public void disconnect(boolean sendQuitCommand) throws IOException {
        try {
            if (sendQuitCommand) {
                client.logout();
            }
        } finally {
            client.disconnect();
        }
    }
}
