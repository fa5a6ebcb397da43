/*
 * Maps a TESItem XML element in which ID and Text are required and the rest are optional.
 */
package se.dravavia.android.network.dtos;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "TESItem")
public class ItemDto {
    @Element
    public String ID;
    @Element
    public String Text;
    @Element(required = false)
    public String Type;
    @Element(required = false)
    public String Description;
    @Element(required = false)
    public String Value;
    @Element(required = false)
    public String SubType;
    @Element(required = false)
    public String DefaultTime;
    /**
     * FixedTime and AutoJournal are primitive booleans, so an absent element reads as false, while
     * the boxed ItemCount stays null when absent.
     */
    @Element(required = false)
    public boolean FixedTime;
    @Element(required = false)
    public boolean AutoJournal;
    @Element(required = false)
    public Integer ItemCount;
}
