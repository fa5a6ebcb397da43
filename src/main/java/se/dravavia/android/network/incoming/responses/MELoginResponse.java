/*
 * Holds the status, identity and settings returned in a login response, filled in by Simple XML
 * from the response's child elements. Only Status and ProtocolVersion are required, so parsing
 * fails if either is missing. Every other element may be absent, which leaves its field null.
 * Because the optional numbers and flags are wrapper types, callers must null-check them before
 * unboxing them or treating them as false or zero. getType reports the object as the MELogin kind
 * of IncomingResponse.Response.
 */
package se.dravavia.android.network.incoming.responses;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.incoming.messages.IncomingResponse;
import se.dravavia.android.network.incoming.responses.login.DepartmentDto;
import se.dravavia.android.network.incoming.responses.login.LoginStatus;

@Root
public class MELoginResponse implements IncomingResponse.Response {

    @Element
    public LoginStatus Status;

    /**
     * Required like Status: a response without this element is not deserialized into this class.
     */
    @Element
    public Integer ProtocolVersion;

    @Element(required = false)
    public String PersonnelName;

    @Element(required = false)
    public String PersonnelID;

    @Element(required = false)
    public String MENumber;

    @Element(required = false)
    public Integer KeyLockTimeout;

    @Element(required = false)
    public Integer IncomingCallTimeoutSecs;

    @Element(required = false)
    public Boolean AutoRestartEnabled;

    /**
     * The XML tag starts with a lower-case s, unlike the field and most other tags. The name
     * override must stay for the element to be found.
     */
    @Element(name = "startVisitMobilarmMode", required = false)
    public Boolean StartVisitMobilarmMode;

    @Element(required = false)
    public Integer NumberOfBeepVoiceAlarm;

    @Element(required = false)
    public Integer NumberOfBeepTechnicalAlarm;

    @Element(required = false)
    public Boolean AlarmRejectButtonEnabled;

    @Element(required = false)
    public Boolean ChangeAlarmSignal;

    @Element(required = false)
    public Integer MonitorReminderTimeout;

    @Element(required = false)
    public Boolean SignAlarmRFID;

    @Element(required = false)
    public Boolean Colleagues;

    @Element(required = false)
    public Boolean PresenceReason;

    @Element(required = false)
    public Boolean Presence;

    @Element(required = false)
    public String ExceptionDescription;

    @Element(required = false)
    public Boolean PINCodeEnabled;

    /**
     * Tells the app how long to store finished visits.
     */
    @Element(required = false)
    public Integer TimeToStoreFinishedVisits;

    @Element(required = false)
    public Boolean VisitExpectedEndTime;

    /**
     * Tells the app which behaviour to have on the start visit button.
     */
    @Element(required = false)
    public Integer StartVisitButtonMode;

    @Element(required = false)
    public Boolean EnableSharedVisit;

    /**
     * Used to enable support for communications with STT lock
     */
    @Element(required = false)
    public Boolean SttLockSupportEnabled;

    /**
     * Used to enable or disable writing messages on the STT-Lock display.
     */
    @Element(required = false)
    public Boolean LockMessageEnabled;

    /**
     * Mode for the use of notes, see the USE_NOTES_ constants.
     */
    @Element(required = false)
    public Integer UseNotes;

    @Element(required = false)
    public Boolean ShowAddressInMap;

    @Element(required = false)
    public Integer LSSGracePeriod;

    @Element(required = false)
    public String RequiredAppUrlAndroid;

    @Element(required = false)
    public String RequiredAppVersionAndroid;

    /**
     * Read from a Departments element with one child per department. If the element is absent the
     * field stays null rather than becoming an empty list.
     */
    @ElementList(required = false)
    public List<DepartmentDto> Departments;

    /**
     * Maps the XML tag Application, not ApplicationType.
     */
    @Deprecated
    @Element(name = "Application", required = false)
    public String ApplicationType;

    @Element(required = false)
    public String TimeZone;

    @Deprecated
    @Element(required = false)
    public Integer AccessRights;

    /**
     * Parsed from a DisabledFeatures element whose Feature children each give one string, so two
     * Feature children give a list of size two. If the element is absent the field stays null.
     */
    @ElementList(entry = "Feature", required = false)
    public List<String> DisabledFeatures;

    /**
     * Values for the UseNotes field are 1, 2 and 3. Any other integer from the server, or null,
     * matches none of them.
     */
    public static final int USE_NOTES_NOTES = 1;
    public static final int USE_NOTES_ACTIVATE = 2;
    public static final int USE_NOTES_DISABLE = 3;

    /**
     * Marker annotation kept only in source, so it has no effect at run time. It has no members
     * and does not itself restrict which integers UseNotes may hold.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UseNotes {
    }

    @Override
    public IncomingResponse.Response.Type getType() {
        return IncomingResponse.Response.Type.MELogin;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, and null fields print as null.
        return "MELoginResponse{" +
                "Status=" + Status +
                ", ProtocolVersion=" + ProtocolVersion +
                ", PersonnelName='" + PersonnelName + '\'' +
                ", PersonnelID='" + PersonnelID + '\'' +
                ", MENumber='" + MENumber + '\'' +
                ", KeyLockTimeout=" + KeyLockTimeout +
                ", IncomingCallTimeoutSecs=" + IncomingCallTimeoutSecs +
                ", AutoRestartEnabled=" + AutoRestartEnabled +
                ", StartVisitMobilarmMode=" + StartVisitMobilarmMode +
                ", NumberOfBeepVoiceAlarm=" + NumberOfBeepVoiceAlarm +
                ", NumberOfBeepTechnicalAlarm=" + NumberOfBeepTechnicalAlarm +
                ", AlarmRejectButtonEnabled=" + AlarmRejectButtonEnabled +
                ", ChangeAlarmSignal=" + ChangeAlarmSignal +
                ", MonitorReminderTimeout=" + MonitorReminderTimeout +
                ", SignAlarmRFID=" + SignAlarmRFID +
                ", Colleagues=" + Colleagues +
                ", PresenceReason=" + PresenceReason +
                ", Presence=" + Presence +
                ", ExceptionDescription='" + ExceptionDescription + '\'' +
                ", PINCodeEnabled=" + PINCodeEnabled +
                ", TimeToStoreFinishedVisits=" + TimeToStoreFinishedVisits +
                ", VisitExpectedEndTime=" + VisitExpectedEndTime +
                ", StartVisitButtonMode=" + StartVisitButtonMode +
                ", EnableSharedVisit=" + EnableSharedVisit +
                ", SttLockSupportEnabled=" + SttLockSupportEnabled +
                ", LockMessageEnabled=" + LockMessageEnabled +
                ", UseNotes=" + UseNotes +
                ", ShowAddressInMap=" + ShowAddressInMap +
                ", LSSGracePeriod=" + LSSGracePeriod +
                ", RequiredAppUrlAndroid='" + RequiredAppUrlAndroid + '\'' +
                ", RequiredAppVersionAndroid='" + RequiredAppVersionAndroid + '\'' +
                ", Departments=" + Departments +
                ", ApplicationType='" + ApplicationType + '\'' +
                ", TimeZone='" + TimeZone + '\'' +
                ", AccessRights=" + AccessRights +
                ", DisabledFeatures=" + DisabledFeatures +
                '}';
    }
}
