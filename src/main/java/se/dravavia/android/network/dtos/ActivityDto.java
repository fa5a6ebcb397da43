/*
 * Maps a PersonnelActivity XML element onto public fields through Simple XML; a missing required
 * element fails deserialization, while VisitID, Description and Info may be absent.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "PersonnelActivity")
public class ActivityDto {
    @Element
    public String InstanceID;
    @Element
    public String ActivityID;
    @Element(required = false)
    public String VisitID;
    @Element
    public String ActivityName;
    @Element(required = false)
    public String Description;
    @Element
    public Date StartDateTime;
    @Element
    public String TravelMode;
    @Element
    public int Duration;
    /**
     * Primitive, so an absent Info element reads as false.
     */
    @Element(required = false)
    public boolean Info;
}
