/*
 * Maps a Relative XML element; only Name is required, and the description, fixed phone and mobile
 * stay null when their elements are absent.
 */
package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Relative")
public class RelativeDto {
    @Element
    public String Name;             // Namn
    @Element(required = false)
    public String Desc;             // Beskrivning
    @Element(required = false)
    public String Phone;            // Fast telefonnummer
    @Element(required = false)
    public String Mobile;           // Mobiltelefonnummer
}
