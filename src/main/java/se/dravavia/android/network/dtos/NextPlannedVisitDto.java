/*
 * Maps the optional NextPlannedVisit element held by VisitDto; each of its three fields may be
 * absent and then stays null.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "NextPlannedVisit")
public class NextPlannedVisitDto {
    @Element(required = false)
    public Date DateTime;
    @Element(required = false)
    public String Personnel;
    @Element(required = false)
    public String VisitName;
}
