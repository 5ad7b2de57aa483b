package miravio;

public class printingCommand extends printerProtocol {

	public printingCommand(byte sequenceID, byte linesInBuffer,
			byte comparessedMethod) {
		super();
		// Command is 8 bytes, followed by the extra structure bytes.
        // The extra structure length is the bytes per line times the lines in the buffer.
        int total_bytes_send = this.getBytesPerLine()* linesInBuffer; // in decimal
        // Split the length into little-endian bytes: 8 lines give 1728, so the LSB is 192 and the
        // MSB is 6.
        int len_LSB = total_bytes_send % 256; // in decimal
        int len_MSB = (total_bytes_send - len_LSB) / 256; // in decimal

        this.setCommandIndicator((byte) 0x16);
        this.setCommandType((byte) 0x50);
        this.setSequenceID(sequenceID);
        // Here the status byte carries the line count, not a status value.
        this.setStatus(linesInBuffer);
        this.setOption(comparessedMethod);
        this.setStructureExtraLenLow((byte)len_LSB);
        this.setStructureExtraMSB((byte)len_MSB);
        this.setCommandTerminator((byte)0x03);
	}
}
