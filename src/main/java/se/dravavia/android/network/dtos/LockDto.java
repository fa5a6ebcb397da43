/*
 * Maps a LockInfo XML element describing one lock device, with the nested PersonKey and
 * FirmwareVersion elements flattened into fields through @Path. Device and installation types are
 * int codes listed as constants and tagged by source-only marker annotations, and battery state is
 * read into an enum. A required element missing from the XML fails deserialization.
 */
package se.dravavia.android.network.dtos;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "LockInfo")
public class LockDto {
    public static final int DEVICE_TYPE_CARELOCK_STANDARD = 1;
    public static final int DEVICE_TYPE_CARELOCK_GATE = 2;
    public static final int DEVICE_TYPE_CARELOCK_ASSA2000 = 3;
    public static final int DEVICE_TYPE_CARELOCK_4K = 4;

    public static final int DEVICE_TYPE_CARELOCK_ACE = 5;
    public static final int DEVICE_TYPE_CARELOCK_ACE_S = 6;
    public static final int DEVICE_TYPE_CARELOCK_ACE_GATE_S = 7;
    public static final int DEVICE_TYPE_CARELOCK_MED = 8;
    public static final int DEVICE_TYPE_CARELOCK_ACE_GATE = 9;
    /**
     * Kept only in source, so this marker has no run-time effect; it tags DeviceType as holding
     * one of the constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType{}

    public static final int INSTALLATION_TYPE_SHARED_LOCK = 0;
    public static final int INSTALLATION_TYPE_PERSONAL_LOCK = 1;
    public static final int INSTALLATION_TYPE_UNKNOWN = 2;
    @Retention(RetentionPolicy.SOURCE)
    public @interface InstallationType {}

    /**
     * Parsed by constant name, so the XML text must match one of these spellings exactly, case
     * included.
     */
    public enum BatteryStatus {
        OK,
        Low,
        Unknown,
        Critical
    }
    @Element
    public  String DeviceName;
    @Element(required = false)
    public  String Description;
    /**
     * Read from the ID child of a PersonKey element, not from a top-level ID.
     */
    @Element(name = "ID")
    @Path("PersonKey")
    public  String PersonID;
    @Element
    public  String SerialNumber;
    @Element
    public  String DeviceAddress;
    @Element(name = "Installed")
    @Path("FirmwareVersion")
    public  String InstalledFirmwareVersion;
    /**
     * Recommended is optional inside FirmwareVersion, while Installed next to it is required.
     */
    @Element(name = "Recommended", required = false)
    @Path("FirmwareVersion")
    public  String RecommendedFirmwareVersion;
    @Element
    @DeviceType
    public  int DeviceType;
    @Element
    public  int BattLevel;
    @Element
    public  int BattLowLevel;
    @Element
    public  BatteryStatus BattStatus;
    @Element(required = false)
    public  String Location;
    @Element
    @InstallationType
    public  int InstallationType;
    /**
     * Primitive, so an absent HoldTime reads as 0.
     */
    @Element(required = false)
    public  int HoldTime;
    @Element(required = false)
    public  TBDNDto TBDN;
}
