package javax.wireless.messaging;

import java.util.Date;

/** Stand-in for a WMA message: its address and when it was sent. */
public interface Message {
    String getAddress();

    Date getTimestamp();
}
