/*
 * Describes one presence event for Simple XML to write as a PresenceMessage element. All values
 * are supplied once in the constructor and there are no setters.
 */
package se.dravavia.android.network.outgoing.payload.posts;

import java.util.Date;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.outgoing.Priority;
import se.dravavia.android.network.outgoing.payload.Post;

@Default
@Root(name = "PresenceMessage")
public class PresencePost extends Post {

    private Date PresenceTime;

    private String Presence;

    /**
     * As a primitive int it cannot be null and is always present in the output.
     */
    private int State;

    @SuppressWarnings("unused")
    private String PatientId;

    @Element(required = false)
    private String Reason;

    @Element(required = false)
    private String AlarmCode;

    @Element(required = false)
    private String VerificationMethod;

    public PresencePost(Date presenceTime, String presence, int state, String patientId,
                        String reason, String alarmCode, String verificationMethod) {
        this.PresenceTime = presenceTime;
        this.Presence = presence;
        this.State = state;
        this.PatientId = patientId;
        this.Reason = reason;
        this.AlarmCode = alarmCode;
        this.VerificationMethod = verificationMethod;
    }

    @Override
    public Priority getPriority() {
        return Priority.Default;
    }

    @Override
    public String toString() {
        return "PresencePost{" +
                "PresenceTime=" + PresenceTime +
                ", Presence='" + Presence + '\'' +
                ", State=" + State +
                ", PatientId='" + PatientId + '\'' +
                ", Reason='" + Reason + '\'' +
                ", AlarmCode='" + AlarmCode + '\'' +
                ", VerificationMethod='" + VerificationMethod + '\'' +
                '}';
    }
}
