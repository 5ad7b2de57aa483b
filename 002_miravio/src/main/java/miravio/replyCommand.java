/*
 * Decodes an 8-byte printer reply into the shared command fields, using the same positions that
 * getCommand writes. Reports whether the reply's type byte marks success.
 */
package miravio;

public class replyCommand extends printerProtocol {
	/**
	 * A reply shorter than 8 bytes throws ArrayIndexOutOfBoundsException; bytes past index 7 are
	 * ignored.
	 */
	public void setCommand(byte[] reply) {
        // reply must be 8 bytes
        this.setCommandIndicator(reply[0]);
        this.setCommandType(reply[1]);
        this.setSequenceID(reply[2]);
        this.setStatus(reply[3]);
        this.setOption(reply[4]);
        this.setStructureExtraLenLow(reply[5]);
        this.setStructureExtraMSB(reply[6]);
        this.setCommandTerminator(reply[7]);
    }
    
    public boolean getReplyStatus(){
        boolean deviceStatus = false;
        // The mask compares the type as an unsigned value. Only type 0x41 counts as a good status.
        if ((this.getCommandType() & 0xff) == 0x41){
            deviceStatus = true;
        }
        return deviceStatus;
    }
}
