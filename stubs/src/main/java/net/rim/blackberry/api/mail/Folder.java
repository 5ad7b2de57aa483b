package net.rim.blackberry.api.mail;

/** Stand-in for a folder of the device's mail. */
public class Folder {
    private final Message[] messages;

    Folder(Message[] messages) {
        this.messages = messages;
    }

    public Message[] getMessages() {
        return messages;
    }
}
