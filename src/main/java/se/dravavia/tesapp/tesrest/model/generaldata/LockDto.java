/*
 * Describes one lock as listed in PersonDto.locks: its address, name, location, linked person IDs,
 * installation type, device type, battery state, serial number, firmware and tbdn key data. The
 * int constants give the installation type codes (0 to 2) and device type codes, CareLock 1 to 10
 * and GearLock 1001 and 1002. The short constants name lock event kinds. isAceLock and isBtLock
 * classify the lock by comparing deviceType against these code ranges.
 */
package se.dravavia.tesapp.tesrest.model.generaldata;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class LockDto {
    public static final int INSTALLATION_TYPE_SHARED_LOCK = 0;
    public static final int INSTALLATION_TYPE_PERSONAL_LOCK = 1;
    public static final int INSTALLATION_TYPE_UNKNOWN = 2;
    public static final int DEVICE_TYPE_CARELOCK_STANDARD = 1;
    public static final int DEVICE_TYPE_CARELOCK_GATE = 2;
    public static final int DEVICE_TYPE_CARELOCK_ASSA2000 = 3;
    public static final int DEVICE_TYPE_CARELOCK_4K = 4;
    public static final int DEVICE_TYPE_CARELOCK_ACE = 5;
    public static final int DEVICE_TYPE_CARELOCK_ACE_S = 6;
    public static final int DEVICE_TYPE_CARELOCK_ACE_GATE_S = 7;
    public static final int DEVICE_TYPE_CARELOCK_MED = 8;
    public static final int DEVICE_TYPE_CARELOCK_ACE_GATE = 9;
    public static final int DEVICE_TYPE_CARELOCK_ACE_SPLIT = 10;
    public static final int DEVICE_TYPE_GEARLOCK_NORMAL = 1001;
    public static final int DEVICE_TYPE_GEARLOCK_GATE = 1002;

    public static final short EVENT_UNLOCK = 0;
    public static final short EVENT_LOCK = 1;
    public static final short EVENT_BATTCHANGE = 2;

    public String deviceAddress;
    public String deviceName;
    public String location;
    public String description;
    public List<String> personIds;
    @InstallationType
    public int installationType;
    public BatteryStatus battStatus;
    public int battLevel;
    public String signature;
    /**
     * The range 5 to 9 covers ACE, ACE_S, ACE_GATE_S, MED and ACE_GATE; ACE_SPLIT (10) and the
     * GearLock codes fall outside it.
     */
    public boolean isAceLock() {
        return deviceType >= DEVICE_TYPE_CARELOCK_ACE && deviceType <= DEVICE_TYPE_CARELOCK_ACE_GATE;
    }
    @DeviceType
    public int deviceType;
    /**
     * Since ACE codes 5 to 9 are excluded, this holds only for deviceType 4 or lower; for example
     * 4 gives true, 7 gives false because it is ACE, and 1001 gives false.
     */
    public boolean isBtLock() {
        return deviceType <= DEVICE_TYPE_CARELOCK_ACE_GATE && !isAceLock();
    }
    public int battLowLevel;
    public String serialNumber;
    public String firmwareVersion;
    public LongKeyResponseDto tbdn;

    /**
     * SOURCE retention drops both annotations at compile time, so they mark the expected constants
     * for tools only and nothing checks the values at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DeviceType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface InstallationType {}

    public enum BatteryStatus {
        OK, Low, Unknown, Critical
    }

}
