/*
 * Builds the envelope around each outgoing payload. A process-wide counter supplies MessageID,
 * construction time supplies DateTime, and the payload goes into Data through a new e instance.
 * Simple XML writes the elements in the @Order sequence, and a null PersonnelID or Data is left
 * out because both are optional.
 */
package se.dravavia.android.network.outgoing.payload;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.d.e;

/**
 * The message class that wraps the Payload.
 * This is what will be serialized and sent to the server.
 */
@Root(name = "$WrapperTag")
@Order(elements = {"MessageID", "DateTime", "PersonnelID", "Data"})
public final class Message {

    private static long sNextUniqueMessageId = 0;

    @Element
    public final long MessageID;

    @Element
    public final Date DateTime;

    @Element(required = false)
    private String PersonnelID;

    @Element(required = false)
    protected e Data;

    // Takes the current counter value and then increments it, so the first message gets ID 0 and
    // the next gets 1. The counter starts again at 0 in each new process.
    public Message(Object payload)
    {
        this(sNextUniqueMessageId++);
        Data = new e(payload);
    }

    // Leaves Data and PersonnelID null until they are set.
    public Message(long id) {
        MessageID = id;
        DateTime = new Date();
    }

    public final void setPersonnelId(String personnelId) {
        PersonnelID = personnelId;
    }

    @Override
    public final String toString() {
        return "Message{" +
                "MessageID=" + MessageID +
                ", DateTime=" + DateTime +
                ", PersonnelID='" + PersonnelID + '\'' +
                ", Data=" + Data +
                '}';
    }
}
