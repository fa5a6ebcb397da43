/*
 * State that owns a service built for one configuration and holds the token from a successful
 * login. Connection's onLoginSuccess sets the token, and logout reads it back through LoggedIn.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

import se.dravavia.tesapp.tesrest.Preconditions;
import se.dravavia.tesapp.tesrest.tes.TesService;
import se.dravavia.tesapp.tesrest.tes.TesServiceHandler;
import se.dravavia.tesapp.tesrest.tes.connection.Connection;

public class ConnectionWithServiceState extends ConnectionState implements HasService, LoggedIn {
    public final TesService tesService;
    /**
     * Left null by the constructor that takes a ready service.
     */
    public ConnectionConfiguration configuration;
    /**
     * only set when logged in.
     */
    public String token;

    /**
     * Uses a service supplied by the caller and sets no configuration, so getConfiguration returns
     * null for this state.
     */
    public ConnectionWithServiceState(Connection.ConnectionToRemoteState connectionToRemoteState, TesService tesService) {
        super(connectionToRemoteState);
        Preconditions.notNull(tesService, "tesService");

        this.tesService = tesService;
    }

    /**
     * Builds the service from the configuration's URL, user agent and flag, and keeps the
     * configuration for getConfiguration.
     */
    public ConnectionWithServiceState(Connection.ConnectionToRemoteState connectionToRemoteState, ConnectionConfiguration configuration) {
        super(connectionToRemoteState);
        this.tesService = TesServiceHandler.getTesService(configuration.getUrl(), false, configuration.getUserAgent(), configuration.isForceDm80Only());
        this.configuration = configuration;
    }

    @Override
    public ConnectionConfiguration getConfiguration() {
        return this.configuration;
    }

    @Override
    public final TesService getTesService() {
        return tesService;
    }

    @Override
    public String getToken() {
        return token;
    }

    /**
     * Connection passes the token here with the authorization prefix already added.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
