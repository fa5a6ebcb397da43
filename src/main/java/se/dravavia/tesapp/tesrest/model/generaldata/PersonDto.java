/*
 * Describes one person returned by the department person-info call: identity, RFID tags, phone
 * numbers, door code, address, health and route notes, alarm codes, granted services, the locks
 * tied to the person as LockDto entries, and flags for notes, inactivity and relay.
 */
package se.dravavia.tesapp.tesrest.model.generaldata;

import java.util.List;

public class PersonDto {

    public static final int SHOW_ALL_SERVICES_GRANTED = 0;

    public static final int SHOW_ALL_SERVICES_ALL = 1;

    public String id;
    public String firstName;
    public String lastName;
    public String ssn;
    public String rfid;
    public String rfid2;
    public String phoneNo;
    public String mobilePhone;
    public String doorCode;
    public String keyInfo;
    public String address;
    public String city;
    public String zipCode;
    public String healthInformation;
    public String routeDescription;
    public String callbackNumber;
    public boolean showAllServices;
    public List<String> alarmCodes;
    public List<String> grantedServices;
    public List<LockDto> locks;
    public boolean hasNotes;
    public boolean isInactive;
    public boolean hasRelay;
}
