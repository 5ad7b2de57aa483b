/*
 * Builds the 8-byte printer command of type 0x51, with the requested print mode in the option byte
 * and no extra structure bytes following it.
 */
package miravio;

public class printModeCommand extends printerProtocol {
	private byte status = 0x00;

	public printModeCommand(byte printMode, byte sequenceID) {
		super();

		this.setCommandIndicator((byte) 0x16);
		this.setCommandType((byte) 0x51);
		this.setSequenceID(sequenceID);
		this.setStatus(this.status);
		this.setOption(printMode);
		this.setStructureExtraLenLow((byte) 0x00);
		this.setStructureExtraMSB((byte) 0x00);
		this.setCommandTerminator((byte) 0x03);
	}
}
