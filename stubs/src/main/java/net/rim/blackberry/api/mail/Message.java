package net.rim.blackberry.api.mail;

import java.util.Date;

/** Stand-in for a message of the device's mail: sender, sent date, subject and plain-text body, each possibly null. */
public class Message {
    private final Address from;
    private final Date sentDate;
    private final String subject;
    private final String bodyText;

    public Message(Address from, Date sentDate, String subject, String bodyText) {
        this.from = from;
        this.sentDate = sentDate;
        this.subject = subject;
        this.bodyText = bodyText;
    }

    public Address getFrom() {
        return from;
    }

    public Date getSentDate() {
        return sentDate;
    }

    public String getSubject() {
        return subject;
    }

    public String getBodyText() {
        return bodyText;
    }
}
