package stubs;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;
import javax.wireless.messaging.TextMessage;

import net.rim.blackberry.api.mail.Message;

/**
 * The device's data that the stand-ins serve: the mail inbox, the text messages, and the PIM
 * lists with the labels that the print modules look up.
 */
public final class DeviceData {
    /** The type of the device's memo pad, which JSR-75 does not number. */
    public static final int MEMO_LIST = 5;

    private static DeviceData data;

    private final List<Message> emails = new ArrayList<Message>();
    private final List<TextMessage> textMessages = new ArrayList<TextMessage>();
    private final DeviceList contacts = new DeviceList(
            new String[] {"Name", "Address", "Tel", "Email", "Company", "Title", "Notes", "UID"},
            new int[] {PIMItem.STRING_ARRAY, PIMItem.STRING_ARRAY, PIMItem.STRING, PIMItem.STRING, PIMItem.STRING,
                PIMItem.STRING, PIMItem.STRING, PIMItem.STRING});
    private final DeviceList events = new DeviceList(
            new String[] {"Subject: ", "Start: ", "End: ", "Location: ", "Notes: "},
            new int[] {PIMItem.STRING, PIMItem.DATE, PIMItem.DATE, PIMItem.STRING, PIMItem.STRING});
    private final DeviceList tasks = new DeviceList(
            new String[] {"Summary", "Status", "Due", "Note"},
            new int[] {PIMItem.STRING, PIMItem.INT, PIMItem.DATE, PIMItem.STRING});
    private final DeviceList memos = new DeviceList(
            new String[] {"Note", "Title"},
            new int[] {PIMItem.STRING, PIMItem.STRING});

    private DeviceData() {
    }

    public static synchronized DeviceData get() {
        if (data == null) {
            data = new DeviceData();
        }
        return data;
    }

    public List<Message> emails() {
        return emails;
    }

    public List<TextMessage> textMessages() {
        return textMessages;
    }

    public DeviceList list(int type) throws PIMException {
        switch (type) {
        case PIM.CONTACT_LIST:
            return contacts;
        case PIM.EVENT_LIST:
            return events;
        case PIM.TODO_LIST:
            return tasks;
        case MEMO_LIST:
            return memos;
        default:
            throw new PIMException("No PIM list of type " + type);
        }
    }
}
