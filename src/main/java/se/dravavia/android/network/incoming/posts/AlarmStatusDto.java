/*
 * Maps an AlarmStatus post that reports the status of one alarm by AlarmNr; AlarmNr and Status are
 * required and AlarmCode is optional.
 */
package se.dravavia.android.network.incoming.posts;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.AlarmStatus;
import se.dravavia.android.network.incoming.messages.IncomingPost;

@Root(name = "AlarmStatus")
public class AlarmStatusDto implements IncomingPost.TypedPost {
    @Element
    public String AlarmNr;
    @Element(required = false)
    public String AlarmCode;
    @Element
    public AlarmStatus Status;

    /**
     * Returns AlarmStatus, which IncomingMessageHandler switches on to cast the post's Data to
     * this class and call alarmStatusReceived.
     */
    @Override
    public IncomingPost.TypedPost.Type getType() {
        return IncomingPost.TypedPost.Type.AlarmStatus;
    }

    @Override
    public String toString() {
        return "AlarmStatusDto{" +
                "AlarmNr='" + AlarmNr + '\'' +
                ", AlarmCode='" + AlarmCode + '\'' +
                ", Status=" + Status +
                '}';
    }
}
