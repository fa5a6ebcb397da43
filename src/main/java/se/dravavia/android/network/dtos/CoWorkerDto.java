/*
 * Maps an optional CoWorker XML element in which every field may be absent and then stays null;
 * MainVisit is a boxed Boolean, so its absence stays null rather than false.
 */
package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "CoWorker")
public class CoWorkerDto {
    @Element(required = false)
    public String Phone;             // Telefonnummer
    @Element(required = false)
    public String Personnel;
    @Element(required = false)
    public String DateTime;
    @Element(required = false)
    public Boolean MainVisit;
}
