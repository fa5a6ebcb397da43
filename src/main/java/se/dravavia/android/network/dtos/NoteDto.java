package se.dravavia.android.network.dtos;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * All three elements are required; a note missing any of them fails to parse.
 */
@Root(name = "Note")
public class NoteDto {
    @Element
    public Date Time;                      // Datum och tid
    @Element
    public String Personnel;               // Vem som skapade noteringen
    @Element
    public String Text;                    // Noteringen
}
