package javax.wireless.messaging;

/** Stand-in for a WMA text message. */
public interface TextMessage extends Message {
    String getPayloadText();
}
