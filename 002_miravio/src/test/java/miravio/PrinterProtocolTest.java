/*
 * Checks the eight-byte frames the driver's command classes build and how replyCommand reads a
 * reply frame. Every frame shown starts with 0x16 and ends with 0x03, and its second byte differs
 * per command.
 */
package miravio;

import static org.junit.Assert.*;

import org.junit.Test;

public class PrinterProtocolTest {
    @Test
    public void commandsHoldTheirEightBytes() {
        assertArrayEquals(new byte[] {0x16, 0x51, 7, 0, 78, 0, 0, 0x03}, new printModeCommand((byte) 78, (byte) 7).getCommand());
        // 8 rows of 216 bytes: 1728 = 192 + 6 * 256, the status byte carrying the row count
        printingCommand data = new printingCommand((byte) 9, (byte) 8, (byte) 0);
        assertArrayEquals(new byte[] {0x16, 0x50, 9, 8, 0, (byte) 192, 6, 0x03}, data.getCommand());
        // getStructureExtraLength gives the length of the data that follows the frame: the same
        // 1728 bytes the frame's length bytes carry.
        assertEquals(1728, data.getStructureExtraLength());
        assertArrayEquals(new byte[] {0x16, 0x53, -1, 0, 0, 0, 0, 0x03}, new shutDownCommand((byte) -1).getCommand());
    }

    @Test
    public void replyCheckAcceptsOnlyAnAcknowledge() {
        replyCommand reply = new replyCommand();
        reply.setCommand(new byte[] {0x16, 0x41, 3, 0, 0, 0, 0, 0x03});
        assertTrue(reply.getReplyStatus());
        // The sequence ID is read back from the third byte.
        assertEquals(3, reply.getSequenceID());
        reply.setCommand(new byte[] {0x16, 0x15, 3, 0, 0, 0, 0, 0x03});
        // Only the second byte changed, so that byte alone decides the status: 0x15 there is not
        // an acknowledge.
        assertFalse(reply.getReplyStatus());
    }
}
