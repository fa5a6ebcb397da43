/*
 * Maps an AlarmMessage post body into fields through Simple XML, with nested classes for the
 * latest-alarm list and for the person-key entries of the latest and next visit lists. getType
 * reports Alarm, which IncomingMessageHandler uses to cast the post's Data to this class before
 * passing it to the PushReceiver. The toString methods render every field, recursing into the
 * nested classes.
 */
package se.dravavia.android.network.incoming.posts;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.PersonDto;
import se.dravavia.android.network.incoming.messages.IncomingPost;

@Root(name = "AlarmMessage")
public final class AlarmMessage implements IncomingPost.TypedPost {
    /**
     * Named constant for a Priority value of 0; Priority is boxed, so an absent priority stays
     * null and does not equal it.
     */
    public static final int EMERGENCY_PRIORITY = 0;

    @Element
    public String AlarmNr;
    @Element
    public String AlarmCode;
    @Element
    public String AlarmTypeDescription;
    @Element
    public boolean VoiceAlarm;
    @Element(required = false)
    public PersonDto PersonInfo;
    @Element(name = "LatestAlarmList", required = false)
    public LatestAlarmList LatestAlarms;
    /**
     * Primitive and optional, so an absent IPACS element reads as false.
     */
    @Element(required = false)
    public boolean IPACS;
    @Element(required = false)
    public String CallbackNumber;
    @Element(required = false)
    public String FirstName;
    @Element(required = false)
    public String LastName;
    @Element(required = false)
    public String Color;
    @Element(required = false)
    public Integer Priority;
    @Element(required = false)
    public Integer AlarmTypeSound;
    /**
     * The three Requires flags default to true: when their elements are absent the initializer
     * value stays, unlike the other optional booleans.
     */
    @Element(required = false)
    public boolean RequiresPresence = true;
    @Element(required = false)
    public boolean RequiresAction = true;
    @Element(required = false)
    public boolean RequiresReason = true;
    /**
     * Each list is a named wrapper of PersonKey entries; when the wrapper is absent the list stays
     * null, not empty.
     */
    @ElementList(entry = "PersonKey", name = "LatestVisitList", required = false)
    public List<PersonKeyDto> LatestVisitList;
    @ElementList(entry = "PersonKey", name = "NextVisitList", required = false)
    public List<PersonKeyDto> NextVisitList;

    @Override
    public final Type getType() {
        return Type.Alarm;
    }

    @Override
    public final String toString() {
        // String fields are wrapped in single quotes while numbers and booleans are not; nested
        // objects and lists print through their own toString.
        return "AlarmMessage{" +
                "AlarmNr='" + AlarmNr + '\'' +
                ", AlarmCode='" + AlarmCode + '\'' +
                ", AlarmTypeDescription='" + AlarmTypeDescription + '\'' +
                ", VoiceAlarm=" + VoiceAlarm +
                ", PersonInfo=" + PersonInfo +
                ", LatestAlarms=" + LatestAlarms +
                ", IPACS=" + IPACS +
                ", CallbackNumber='" + CallbackNumber + '\'' +
                ", FirstName='" + FirstName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", Color='" + Color + '\'' +
                ", Priority=" + Priority +
                ", AlarmTypeSound=" + AlarmTypeSound +
                ", RequiresPresence=" + RequiresPresence +
                ", RequiresAction=" + RequiresAction +
                ", RequiresReason=" + RequiresReason +
                ", LatestVisitList=" + LatestVisitList +
                ", NextVisitList=" + NextVisitList +
                '}';
    }

    /**
     * Container for the LatestAlarmList element; its inline list means each LatestAlarm child maps
     * straight to a LatestAlarmDto, with no further wrapper element.
     */
    public static class LatestAlarmList {
        @Element(required = false)
        public String AlarmCode;
        @ElementList(entry = "LatestAlarm", inline = true, required = false)
        public List<LatestAlarmDto> LatestAlarms;

        @Override
        public String toString() {
            return "LatestAlarmList{" +
                    "AlarmCode='" + AlarmCode + '\'' +
                    ", LatestAlarms=" + LatestAlarms +
                    '}';
        }

        /**
         * One past alarm; all three fields are optional and stay null when absent.
         */
        public static class LatestAlarmDto {
            @Element(required = false)
            public Date DateTime;
            @Element(required = false)
            public String AlarmType;
            @Element(required = false)
            public String AlarmReason;

            @Override
            public String toString() {
                return "LatestAlarmDto{" +
                        "DateTime=" + DateTime +
                        ", AlarmType='" + AlarmType + '\'' +
                        ", AlarmReason='" + AlarmReason + '\'' +
                        '}';
            }
        }
    }

    /**
     * One PersonKey entry of the visit lists; AlarmCode and SSN may each be missing.
     */
    public static class PersonKeyDto {
        @Element(required = false)
        public String AlarmCode;
        @Element(required = false)
        public String SSN;

        @Override
        public String toString() {
            return "PersonKeyDto{" +
                    "AlarmCode='" + AlarmCode + '\'' +
                    ", SSN='" + SSN + '\'' +
                    '}';
        }
    }
}
