/*
 * Carries the DM80 version string that the server returns at login.
 */
package se.dravavia.tesapp.tesrest.model.actiondata.login;

/**
 * The dm80 part of LoginReceivedData.
 */
public class DM80Settings {
    public String version;
}
