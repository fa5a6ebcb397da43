/*
 * Builds a Registration element that carries an event type, personnel and team IDs, optional start
 * and stop times with their verification methods, and the registration itself inside an e
 * instance. The shorter constructor is for an event with only a start time. It passes a null stop
 * time and a null stop verification to the full constructor. The full constructor assigns every
 * field first and then passes an IllegalStateException to b_2.a when both times are null.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.b_2;
import se.dravavia.android.network.d.e;
import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Post;
import se.dravavia.android.network.outgoing.payload.posts.registrations.Registration;
import se.dravavia.android.network.outgoing.payload.posts.registrations.RegistrationEvent;

/**
 * Wraps a registration together with its event type, times and verification methods.
 */
@Default
@Root(name = "Registration")
public final class RegistrationPost extends Post {

    /**
     * Verification method names defined alongside the StartVerification and StopVerification
     * fields. Those fields themselves accept any string.
     */
    public static final String VERIFICATION_MANUAL = "None";
    public static final String VERIFICATION_LOCK = "STT-Lock";
    public static final String VERIFICATION_RFID = "RFID";

    private final RegistrationEvent EventType;

    private final String PersonnelID;
    
    private final String TeamID;

    @Element(required = false)
    private final Date StartTime;

    @Element(required = false)
    private final Date StopTime;

    /**
     * Both verification fields use the tag Method. The paths nest them as Verification, then
     * Start, then Method, and as Verification, then Stop, then Method, which keeps the two
     * same-named elements apart.
     */
    @Element(name = "Method", required = false)
    @Path("Verification/Start")
    private String StartVerification;

    @Element(name = "Method", required = false)
    @Path("Verification/Stop")
    private String StopVerification;

    @SuppressWarnings("unused")
    @Element(required = true)
    private final e Payload;

    public RegistrationPost(RegistrationEvent eventType,
                            String personnelId,String teamId,
                            Date startTime,
                            Registration payload,
                            String startVerification) {
        this(eventType, personnelId, teamId, startTime, null, payload, startVerification, null);
    }

    public RegistrationPost(RegistrationEvent eventType,
                            String personnelId,String teamId,
                            Date startTime,
                            Date stopTime,
                            Registration payload,
                            String startVerification,
                            String stopVerification) {
        this.EventType = eventType;
        this.PersonnelID = personnelId;

        this.StartVerification = startVerification;
        this.StopVerification = stopVerification;
        this.StartTime = startTime;
        this.TeamID = teamId;
        this.Payload = new e(payload);
        this.StopTime = stopTime;

        // The check runs after every field is set, so the object is fully populated whatever b_2.a
        // does with the exception. With the shorter constructor it fires whenever startTime is
        // null.
        if (this.StartTime == null && this.StopTime == null) {
            b_2.a(new IllegalStateException("both start and stop"
                            + " can't be null"));
        }
    }

    @Override
    public final Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public final String toString() {
        return "RegistrationPost{" +
                "EventType=" + EventType +
                ", PersonnelID='" + PersonnelID + '\'' +
                ", TeamID='" + TeamID + '\'' +
                ", StartTime=" + StartTime +
                ", StopTime=" + StopTime +
                ", StartVerification='" + StartVerification + '\'' +
                ", StopVerification='" + StopVerification + '\'' +
                ", Payload=" + Payload +
                '}';
    }
}
