/*
 * Maps one Service entry of a visit's service list; every element is required, so any missing one
 * fails deserialization of the whole visit.
 */
package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Service")
public class ScheduledServiceDto {
    @Element
    public String ServiceID;
    @Element
    public String ServiceName;
    @Element
    public String Type;
    @Element
    public Integer ItemCount;
    @Element
    public boolean AutoJournal;
    @Element
    public String SubType;
}
