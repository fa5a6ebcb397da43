/*
 * Checks and completes server addresses made of a host (dotted IPv4 or hostname), an optional port
 * and an optional path, using one shared regex.
 */
package se.dravavia.tesapp.tesrest.tes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class UrlUtil {

    /**
     * Group 1 captures the host; the port is matched but not captured. Group 2 captures the whole
     * path, because [^:]* also takes slashes, so "a.b:80/x/y" gives "a.b" and "/x/y".
     */
    public static Pattern sUrlPattern = Pattern.compile("^((?:\\d+(?:\\.\\d+){3})|(?:[a-zA-Z0-9-]+(?:\\.[a-zA-Z0-9-]+)*))(?:\\:\\d+)?(\\/[^:]*)*$");

    /**
     * Creates a complete address from host, port and path, ending in a slash.
     * Returns the given address unchanged if it does not match.
     */
    public static String createCompleteAddress(String unmappedUrl, String port) {

        Matcher m = sUrlPattern.matcher(unmappedUrl);
        // group() needs matches() to have run first. When there is no match it throws
        // IllegalStateException, which is caught below so the input comes back unchanged.
        m.matches();

        String completeUrl = unmappedUrl;

        try {
            // Any port in the input is replaced, so "a.b:80/x" with port "8080" becomes
            // "a.b:8080/x/", and "a.b" becomes "a.b:8080/".
            StringBuilder urlBuilder = new StringBuilder(m.group(1));
            urlBuilder.append(":");
            urlBuilder.append(port);

            if (m.group(2) != null) {
                urlBuilder.append(m.group(2));
            } else {
                urlBuilder.append("");
            }

            if (urlBuilder.charAt(urlBuilder.length() - 1) != '/') {
                urlBuilder.append("/");
            }

            completeUrl = urlBuilder.toString();

        } catch (IllegalStateException e) {
            Timber.e(e, "");
        }

        return completeUrl;

    }



    public static boolean isUrl(String configURL) {
        return sUrlPattern.matcher(configURL).matches();
    }
}
