/*
 * Packs booleans into the bits of an int, lowest bit first, and writes a BooleansPack tag and one
 * byte after every eighth value.
 */
package ioBase;

import org.jetbrains.annotations.NotNull;

public final class PackedBooleanWriter {
    @NotNull
	private final SerializationDataOutput out;
	private int pack;
	private int writeBitMask = 1;
	
	public PackedBooleanWriter(@NotNull SerializationDataOutput out) {
		this.out = out;
	}

	public void writeBoolean(boolean value) throws SerializationException {
		if (value) {
			pack |= this.writeBitMask;
		}
		
		this.writeBitMask <<= 1;
		
		if (this.writeBitMask == 1 << Byte.SIZE) {
			this.writeBitMask = 1;
			out.writeTag(DebugSerializationTags.BooleansPack, null);
			out.writeByte(pack);
			pack = 0;
		}
	}

	/**
	 * Sends a partly filled pack; for example, true, false, true gives byte 5. Does nothing if no
	 * bits are pending.
	 */
	public void flush() throws SerializationException {
		if (this.writeBitMask != 1) {
			out.writeTag(DebugSerializationTags.BooleansPack, null);
			out.writeByte(pack);

			writeBitMask = 1;
			pack = 0;
		}
	}
}
