/*
 * Maps a ScheduleVisit XML element: visit timing and identity, the visited person under
 * PersonInfo, optional next-visit and co-worker details, and the list of scheduled services.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ScheduleVisit")
public class VisitDto {
    @Element
    public String VisitName;
    @Element(required = false)
    public String Description;
    @Element
    public Date StartDateTime;
    @Element
    public String TravelMode;
    @Element
    public String VisitID;
    @Element
    public int Duration;
    @Element
    public String DepartmentGuid;
    @Element(required = false)
    public String Note;
    /**
     * Bound to the PersonInfo element rather than to one named Person.
     */
    @Element(name = "PersonInfo")
    public PersonDto Person;
    @Element(required = false)
    public NextPlannedVisitDto NextPlannedVisit;
    @Element(required = false)
    public CoWorkerDto CoWorker;
    /**
     * Required, so a ServiceList wrapper must be present; its children become ScheduledServiceDto
     * entries.
     */
    @ElementList
    public List<ScheduledServiceDto> ServiceList;
}
