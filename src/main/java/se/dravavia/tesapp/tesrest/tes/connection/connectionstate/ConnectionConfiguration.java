package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

import se.dravavia.tesapp.tesrest.Preconditions;
import se.dravavia.tesapp.tesrest.tes.UrlUtil;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

public class ConnectionConfiguration {
    public final String url, userAgent;
    public final boolean forceDm80Only;

    public ConnectionConfiguration(String baseUrl, String userAgent,
                                   boolean forceDm80Only)
            throws Connection.BaseUrlInvalidException {
        // The URL check runs before the emptiness checks, so an invalid address raises
        // BaseUrlInvalidException instead of a precondition failure.
        if (!UrlUtil.isUrl(baseUrl)) {
            throw new Connection.BaseUrlInvalidException();
        }

        Preconditions.notEmpty(baseUrl, "address");
        Preconditions.notEmpty(userAgent, "userAgent");

        this.url =
                String.format(
                        "%s://%s", getProtocol(),
                        baseUrl);
        this.userAgent = userAgent;
        this.forceDm80Only = forceDm80Only;
    }

    /**
     * Fixed scheme placed before every base URL in the constructor.
     */
    public static String getProtocol() {
        return "https";
    }

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public boolean isForceDm80Only() {
        return forceDm80Only;
    }
}
