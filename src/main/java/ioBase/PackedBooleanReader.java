/*
 * Reads booleans packed eight per tagged byte, least significant bit first, and loads a new byte
 * once the mask reaches 256.
 */
package ioBase;

import org.jetbrains.annotations.NotNull;

public final class PackedBooleanReader {
    @NotNull
	private final SerializationDataInput in;
	private int pack;
	private int readBitMask = 1 << Byte.SIZE;
	
	public PackedBooleanReader(@NotNull SerializationDataInput in) {
		this.in = in;
	}

	public boolean readBoolean() throws SerializationException {
		if (readBitMask == 1 << Byte.SIZE) {
			in.readTag(DebugSerializationTags.BooleansPack);
			pack = 0xFF & in.readByte();
			readBitMask = 1;
		}
		final boolean result = (pack & readBitMask) != 0;
		readBitMask <<= 1;
		return result;
	}

	/**
	 * Makes the next read load a fresh byte, which keeps the reader aligned after the writer has
	 * flushed a partly filled pack.
	 */
	public void reset() {
		pack = 0;
		readBitMask = 1 << Byte.SIZE;
	}
}
