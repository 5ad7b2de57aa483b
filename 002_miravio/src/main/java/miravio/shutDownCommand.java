/*
 * Builds the 8-byte command of type 0x53, which carries only its sequence ID, zero status, option
 * and length, and no extra bytes.
 */
package miravio;

public class shutDownCommand extends printerProtocol {

	public shutDownCommand(byte sequenceID) {
		super();

		this.setCommandIndicator((byte) 0x16);
		this.setCommandType((byte) 0x53);
		this.setSequenceID(sequenceID);
		this.setStatus((byte) 0x00);
		this.setOption((byte) 0x00);
		this.setStructureExtraLenLow((byte) 0x00);
		this.setStructureExtraMSB((byte) 0x00);
		this.setCommandTerminator((byte) 0x03);
	}

}
