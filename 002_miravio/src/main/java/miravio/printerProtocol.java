/*
 * Base for the 8-byte commands and replies exchanged with the printer, holding one byte per
 * command position. Subclasses set the fields in their constructors or from a received reply.
 * getCommand serializes the fields in a fixed order. getStructureExtraLength turns the two length
 * bytes back into the count of extra bytes sent after the command.
 */
package miravio;

public abstract class printerProtocol {
    private byte commandIndicator;

    private byte commandType;

    private byte sequenceID;

    private byte Status;

    private byte Option;

    private byte structureExtraLenLow;

    private byte structureExtraMSB;

    private byte commandTerminator;

    /**
     * Number of data bytes in one print line; printingCommand multiplies it by the line count to
     * size the extra structure.
     */
    private final int bytesPerLine = 216;

    public printerProtocol() {
        super();
    }

    public byte getCommandIndicator() {
        return commandIndicator;
    }

    public byte getCommandType() {
        return commandType;
    }

    public byte getSequenceID() {
        return sequenceID;
    }

    public byte getStatus() {
        return Status;
    }

    public byte getOption() {
        return Option;
    }

    public byte getStructureExtraLenLow() {
        return structureExtraLenLow;
    }

    public byte getStructureExtraMSB() {
        return structureExtraMSB;
    }

    public byte getCommandTerminator() {
        return commandTerminator;
    }

    public void setCommandIndicator(byte commandIndicator) {
        this.commandIndicator = commandIndicator;
    }

    public void setCommandType(byte commandType) {
        this.commandType = commandType;
    }

    public void setSequenceID(byte sequenceID) {
        this.sequenceID = sequenceID;
    }

    public void setStatus(byte Status) {
        this.Status = Status;
    }

    public void setOption(byte Option) {
        this.Option = Option;
    }

    public void setStructureExtraLenLow(byte structureExtraLenLow) {
        this.structureExtraLenLow = structureExtraLenLow;
    }

    public void setStructureExtraMSB(byte structureExtraMSB) {
        this.structureExtraMSB = structureExtraMSB;
    }

    public void setCommandTerminator(byte commandTerminator) {
        this.commandTerminator = commandTerminator;
    }

    public int getBytesPerLine() {
        return this.bytesPerLine;
    }

    /**
     * The byte order here is the wire layout; replyCommand.setCommand reads a reply back using the
     * same indices.
     */
    public byte[] getCommand() {
        byte[] command = new byte[8];

        command[0] = this.getCommandIndicator();
        command[1] = this.getCommandType();
        command[2] = this.getSequenceID();
        command[3] = this.getStatus();
        command[4] = this.getOption();
        command[5] = this.getStructureExtraLenLow();
        command[6] = this.getStructureExtraMSB();
        command[7] = this.getCommandTerminator();

        return command;
    }

    /**
     * Adding 256 and taking the remainder undoes Java's signed bytes, so each byte counts as 0 to
     * 255 with the low byte first. For two lines, 432 bytes are stored as low byte 176 (held as
     * -80) and MSB 1, which gives 176 + 1*256 = 432.
     */
    public int getStructureExtraLength() {
        int len = ((this.getStructureExtraLenLow() + 256) % 256)
                + (((this.getStructureExtraMSB() + 256) % 256) * 256);

        return len;
    }
}
