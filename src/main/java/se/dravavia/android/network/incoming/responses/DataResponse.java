/*
 * Maps one data response from the server onto a single list of mixed items using Simple XML. Each
 * child element of the root is matched by its tag to one of the fourteen classes listed below and
 * added to DataResponses in document order. A single response can therefore mix, for example, a
 * LockInfoList with several Attachment entries. Items are held as TypedData, so readers tell them
 * apart through getType. getType on the response itself reports the DataResponse kind of
 * IncomingResponse.Response.
 */
package se.dravavia.android.network.incoming.responses;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.ElementListUnion;
import org.simpleframework.xml.Root;

import se.dravavia.android.network.dtos.AttachmentDto;
import se.dravavia.android.network.dtos.FirmwareSignatureDto;
import se.dravavia.android.network.dtos.FirmwareVersionDto;
import se.dravavia.android.network.dtos.PerformerRelayDto;
import se.dravavia.android.network.dtos.TBDNDto;
import se.dravavia.android.network.incoming.messages.IncomingResponse;
import se.dravavia.android.network.incoming.responses.data.AuthenticationInfoList;
import se.dravavia.android.network.incoming.responses.data.ColleaguesInfoList;
import se.dravavia.android.network.incoming.responses.data.CustomerNoteList;
import se.dravavia.android.network.incoming.responses.data.LockInfoList;
import se.dravavia.android.network.incoming.responses.data.MessageList;
import se.dravavia.android.network.incoming.responses.data.PersonInfoList;
import se.dravavia.android.network.incoming.responses.data.PersonnelSchedule;
import se.dravavia.android.network.incoming.responses.data.RemoteList;
import se.dravavia.android.network.incoming.responses.data.TESList;

@Root
public class DataResponse implements IncomingResponse.Response{

    /**
     * Every entry is inline, so the items sit directly under the root with no wrapping list
     * element. Supporting a new data kind means adding an entry here and a class for it, plus a
     * Type constant if readers switch on it.
     */
    @ElementListUnion({
        @ElementList(type = FirmwareSignatureDto.class, entry = "FirmwareSignature", inline = true),
        @ElementList(type = PersonInfoList.class, entry = "PersonInfoList", inline = true),
        @ElementList(type = LockInfoList.class, entry = "LockInfoList", inline = true),
        @ElementList(type = AuthenticationInfoList.class, entry = "AuthenticationInfoList", inline = true),
        @ElementList(type = MessageList.class, entry = "MessageList", inline = true),
        @ElementList(type = TESList.class, entry = "TESList", inline = true),
        @ElementList(type = PerformerRelayDto.class, entry = "PerformerRelay", inline = true),
        @ElementList(type = CustomerNoteList.class, entry = "CustomerNoteList", inline = true),
        @ElementList(type = PersonnelSchedule.class, entry = "PersonnelSchedule", inline = true),
        @ElementList(type = TBDNDto.class, entry = "TBDN", inline = true),
        @ElementList(type = AttachmentDto.class, entry = "Attachment", inline = true),
        @ElementList(type = FirmwareVersionDto.class, entry = "Firmware", inline = true),
        @ElementList(type = ColleaguesInfoList.class, entry = "ColleaguesInfoList", inline = true),
        @ElementList(type = RemoteList.class, entry = "RemoteList", inline = true)

    })
    public List<TypedData> DataResponses;

    /**
     * Gives each item in DataResponses a kind that a reader can switch on instead of testing
     * classes.
     */
    public interface TypedData {

        /**
         * Constant names do not all match the entry tags above. Tag Firmware maps to
         * FirmwareVersionDto while the nearest constant is FirmwareVersion, and tag RemoteList
         * matches no constant name, so never derive a constant from a tag string.
         */
        public enum Type {
            FirmwareSignature, PersonInfoList, LockInfoList, AuthenticationInfoList, MessageList, TESList, CustomerNoteList, PerformerRelay, PersonnelSchedule, TBDN, Attachment, RemoteInfoList, FirmwareVersion, ColleaguesInfoList
        }

        Type getType();

    }

    @Override
    public String toString() {
        return "DataResponse{" +
                "DataResponses=" + DataResponses +
                '}';
    }

    @Override
    public IncomingResponse.Response.Type getType() {
        return IncomingResponse.Response.Type.DataResponse;
    }
}
