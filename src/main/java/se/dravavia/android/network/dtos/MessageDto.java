/*
 * Maps a Message XML element; the Date and IsRead elements are bound to differently named fields,
 * and only the attachment id and type may be absent.
 */
package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Message")
public class MessageDto {
    @Element(name = "Date")
    public Date SentDate;           // Datum och tid
    @Element
    public String From;             // Vart meddelandet kommer ifrån
    @Element
    public String Body;
    @Element
    public String GUID;
    @Element
    public String Subject;
    @Element(name = "IsRead")
    public boolean Read;
    @Element(required = false)
    public String AttachmentId;
    @Element(required = false)
    public String AttachmentType;
}
