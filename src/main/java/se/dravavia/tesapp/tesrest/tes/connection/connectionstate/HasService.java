/*
 * Lets a connection state hand out the TesService it uses for its calls.
 */
package se.dravavia.tesapp.tesrest.tes.connection.connectionstate;

import se.dravavia.tesapp.tesrest.tes.TesService;

/**
 * A connection state that can reach the server.
 */
public interface HasService {
    TesService getTesService();
}
