/*
 * Registers the device with an MMP server over a raw TCP socket. buildPostXml renders the first
 * RegistrationPost as an XML Post. encodeMessage scrambles and Base64-encodes it and frames it
 * between the control characters 0x02 and 0x03, and the result is written once with writeUTF. The
 * task always returns null, so failures show only in the log.
 */
package app.push;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import timber.log.Timber;

public class MmpRegistrationTask extends AsyncTask<RegistrationPost, Void, String> {

    @Override
    public String doInBackground(RegistrationPost... params) {
        Socket clientSocket = null;
        DataOutputStream dataOutputStream = null;
        try {
            Timber.d("Try to connect to MMP");
            clientSocket = new Socket("mmp.service.example",5228);
            Timber.d("Connected to MMP");
            dataOutputStream = new DataOutputStream(clientSocket.getOutputStream());
            // Only params[0] is used; an empty params array throws ArrayIndexOutOfBoundsException,
            // which the catch logs.
            String encodedMessage = encodeMessage(params[0]);
            // writeUTF sends a two-byte length prefix followed by the string in modified UTF-8;
            // the Base64 text and the framing characters each take one byte.
            dataOutputStream.writeUTF(encodedMessage);

            dataOutputStream.flush();

            // The socket stays open for five seconds after the flush before the finally block
            // closes it; an interruption lands in the catch.
            Thread.sleep(5000);
        } catch (Exception e) {
            Timber.wtf(e, "Exception when connecting to MMP");
        } finally {
            if(clientSocket != null) {
                try {
                    Timber.d("Close Socket");
                    clientSocket.close();
                } catch (IOException e) {
                    Timber.wtf(e, "Close socket failed");
                }
            }
            if(dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e) {
                    Timber.wtf(e, "Close dataOutputStream");
                }
            }
        }
        return null;
    }

    /**
     * Returns null only when the UTF-8 charset is unsupported.
     */
    public final String encodeMessage(RegistrationPost message) {
        String output = null;
        try {
            String postMessage = buildPostXml(message);
            byte[] bytes = postMessage.getBytes("UTF-8");

            Random randomGenerator = new Random(System.currentTimeMillis());
            // The starting register value comes from a clock-seeded generator and ranges from 0 to
            // 254.
            int hashstring = randomGenerator.nextInt(MAX_HASH_VALUE);
            byte[] bytesTmp = new byte[bytes.length + 2];
            // The start value goes out in the clear as two bytes, its high and low four bits, so
            // that 0xA7 becomes 0x0A then 0x07.
            bytesTmp[0] = (byte)(hashstring >> 4);
            bytesTmp[1] = (byte)(hashstring & 0x0F);

            // Shift-register keystream: each byte is XORed with the register after 8 steps
            int k;
            for (int i = 0; i < bytes.length; i++) {
                for (int j=0; j<8; j++) {
                    // Each step takes the register bits picked by 0x8E and shifts the register
                    // left. The inner loop then flips bit 0 once for each set bit from 0x80 down
                    // to 0x02, so the new low bit is the parity of the picked bits.
                    k = hashstring & 0x8E;
                    int mask = 0x80;
                    // Bits shifted above bit 7 pile up over the eight steps but never reach k,
                    // which reads only the low byte; the & 0xFF after the steps drops them.
                    hashstring = hashstring << 0x01;
                    for (int l=1; l<8; l++) {
                        if ((k & mask) != 0) {
                            hashstring = hashstring ^ 0x01;
                        }
                        mask = mask >> 0x01;
                    }
                }
                hashstring = hashstring & 0xFF;
                // Output byte i+2 is plaintext byte i XORed with the register's low byte, so the
                // payload is always two bytes longer than the UTF-8 text.
                bytesTmp[i + 2] = (byte)((bytes[i] ^ hashstring) & 0xFF);
            }
            String dataAsBase64 = null;
            try {
                // If encoding throws, dataAsBase64 stays null and the frame carries the text
                // "null".
                dataAsBase64 = net.iharder.Base64.encodeBytes(bytesTmp, 0, bytesTmp.length, 0);
            } catch (IOException e) {
            }
            output = (char)0x2 + dataAsBase64 + (char)0x3;
        } catch (UnsupportedEncodingException e) {
        }
        return output;
    }

    public final String buildPostXml(RegistrationPost message) {
        Random randomGenerator = new Random();
        // nextInt(1000) yields 0 to 999, and the plus one below makes the sent id 1 to 1000.
        int messageId = randomGenerator.nextInt(MAX_RANDOM);
        long defaultTima = System.currentTimeMillis();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        // The pattern gives 14 digits of local time, to the second.
        String dateString = sdf.format(defaultTima);


        // Text values are escaped, so a name such as "A & B" keeps the XML well-formed.
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\"?>");
        sb.append("<Post>");
        sb.append("<MessageID>");
        sb.append(messageId + 1);
        sb.append("</MessageID>");
        sb.append("<DateTime>");
        sb.append(dateString);
        sb.append("</DateTime>");
        sb.append("<Data>");
        sb.append("<MmpRegToken>");
        sb.append("<AppVersion>");
        // appVersion and loggedIn are appended without escaping; the boolean prints as true or
        // false.
        sb.append(message.appVersion);
        sb.append("</AppVersion>");
        sb.append("<Dm80Address>");
        // String.valueOf turns a null field into the text "null" before escaping.
        sb.append(TextUtils.htmlEncode(String.valueOf(message.dm80Address)));
        sb.append("</Dm80Address>");
        sb.append("<LoggedIn>");
        sb.append(message.loggedIn);
        sb.append("</LoggedIn>");
        sb.append("<PhoneNumber>");
        sb.append(TextUtils.htmlEncode(String.valueOf(message.phoneNumber)));
        sb.append("</PhoneNumber>");
        sb.append("<UserName>");
        sb.append(TextUtils.htmlEncode(String.valueOf(message.userName)));
        sb.append("</UserName>");
        sb.append("<Token>");
        sb.append(TextUtils.htmlEncode(String.valueOf(message.token)));
        sb.append("</Token>");
        sb.append("</MmpRegToken>");
        sb.append("</Data>");
        sb.append("</Post>");
        return sb.toString();
    }

    private static final int MAX_HASH_VALUE = 255;
    private static final int MAX_RANDOM = 1000;
}
