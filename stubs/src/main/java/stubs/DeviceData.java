package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.pim.Contact;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;
import javax.microedition.pim.PIMItem;
import javax.wireless.messaging.TextMessage;

import net.rim.blackberry.api.mail.Address;
import net.rim.blackberry.api.mail.Message;

/**
 * The device's data that the stand-ins serve: the mail inbox, the text messages, and the PIM
 * lists with the labels that the print modules look up. It is read from the plain text file that
 * the setting device.data names (none when unset). A line "[kind]" starts a record of that kind:
 * email (From, Sent, Subject, Body), sms (From, Sent, Text), contact, event, task or memo (their
 * list's labels, without a trailing ": "). Each line "Label: value" after it adds one value, "\n"
 * in a value is a line break, dates are "yyyy-MM-dd HH:mm" in this machine's time zone, and a
 * label may carry an attribute: "Tel/work", "Address/home" (work, home, mobile, fax or other).
 * The parts of a contact's Name and Address are separated by ";". Blank lines and lines starting
 * with # are passed over.
 */
public final class DeviceData {
    /** The type of the device's memo pad, which JSR-75 does not number. */
    public static final int MEMO_LIST = 5;

    private static DeviceData data;
    private static String dataFile;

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

    /** The data of the file that device.data names, read again when the setting changes. */
    public static synchronized DeviceData get() {
        String file = System.getProperty("device.data", "");
        if (data == null || !file.equals(dataFile)) {
            DeviceData read = new DeviceData();
            if (file.length() > 0) {
                read.read(new File(file));
            }
            data = read;
            dataFile = file;
        }
        return data;
    }

    private void read(File file) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String kind = null;
            Map<String, List<String>> record = null;
            int number = 0;
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                number++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    add(kind, record);
                    kind = line.substring(1, line.length() - 1);
                    record = new LinkedHashMap<String, List<String>>();
                } else if (record != null && line.indexOf(':') > 0) {
                    String label = line.substring(0, line.indexOf(':')).trim();
                    if (!record.containsKey(label)) {
                        record.put(label, new ArrayList<String>());
                    }
                    record.get(label).add(line.substring(line.indexOf(':') + 1).trim().replace("\\n", "\n"));
                } else {
                    throw new IllegalArgumentException(file + " line " + number + ": not a [kind] or a Label: value");
                }
            }
            add(kind, record);
        } catch (IOException | ParseException e) {
            throw new IllegalArgumentException("Device data " + file + ": " + e.getMessage(), e);
        }
    }

    private static String first(Map<String, List<String>> record, String label) {
        List<String> values = record.get(label);
        return values == null ? null : values.get(0);
    }

    private static Date date(String value) throws ParseException {
        return value == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(value);
    }

    private void add(String kind, Map<String, List<String>> record) throws ParseException {
        if (kind == null) {
            return;
        }
        if (kind.equals("email")) {
            String from = first(record, "From");
            emails.add(new Message(from == null ? null : new Address(from), date(first(record, "Sent")),
                    first(record, "Subject"), first(record, "Body")));
        } else if (kind.equals("sms")) {
            textMessages.add(new Text(first(record, "From"), date(first(record, "Sent")), first(record, "Text")));
        } else {
            DeviceList list = list(kind);
            list.items.add(item(list, record));
        }
    }

    /** The PIM list whose records are of that kind: contact, event, task or memo. */
    DeviceList list(String kind) {
        String[] kinds = {"contact", "event", "task", "memo"};
        DeviceList[] lists = {contacts, events, tasks, memos};
        for (int i = 0; i < kinds.length; i++) {
            if (kind.equals(kinds[i])) {
                return lists[i];
            }
        }
        throw new IllegalArgumentException("No kind of record \"" + kind + "\"");
    }

    private static DeviceItem item(DeviceList list, Map<String, List<String>> record) throws ParseException {
        DeviceItem item = new DeviceItem(list);
        String[] attributes = {"fax", "home", "mobile", "other", "work"};
        int[] flags = {Contact.ATTR_FAX, Contact.ATTR_HOME, Contact.ATTR_MOBILE, Contact.ATTR_OTHER, Contact.ATTR_WORK};
        for (Map.Entry<String, List<String>> values : record.entrySet()) {
            String[] label = values.getKey().split("/");
            int field = list.field(label[0]);
            int attribute = 0;
            for (int i = 0; label.length > 1 && i < attributes.length; i++) {
                if (label[1].equals(attributes[i])) {
                    attribute = flags[i];
                }
            }
            for (String value : values.getValue()) {
                switch (list.getFieldDataType(field)) {
                case PIMItem.DATE:
                    item.add(field, attribute, Long.valueOf(date(value).getTime()));
                    break;
                case PIMItem.INT:
                    item.add(field, attribute, Integer.valueOf(value));
                    break;
                case PIMItem.STRING_ARRAY:
                    String[] parts = value.split(";", -1);
                    for (int i = 0; i < parts.length; i++) {
                        parts[i] = parts[i].trim().length() == 0 ? null : parts[i].trim();
                    }
                    item.add(field, attribute, parts);
                    break;
                default:
                    item.add(field, attribute, value);
                }
            }
        }
        return item;
    }

    /** A text message of the device data. */
    private static final class Text implements TextMessage {
        private final String address;
        private final Date timestamp;
        private final String payloadText;

        Text(String address, Date timestamp, String payloadText) {
            this.address = address;
            this.timestamp = timestamp;
            this.payloadText = payloadText;
        }

        public String getAddress() {
            return address;
        }

        public Date getTimestamp() {
            return timestamp;
        }

        public String getPayloadText() {
            return payloadText;
        }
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
