package se.dravavia.tesapp.tesrest.model.actiondata.connection;

/**
 * Answer of the ping routes; only its arrival is used.
 */
public class CheckConnectionReceivedData {
}
