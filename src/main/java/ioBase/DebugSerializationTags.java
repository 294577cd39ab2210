/*
 * Lists the tags passed to writeTag and readTag, each holding a one-byte code.
 */
package ioBase;

public enum DebugSerializationTags {
	Invalid(0),
	Byte(1),
	Short(2),
	Int(3),
	Long(4),
	Float(5),
	Double(6),
	Boolean(7),
	BooleansPack(8),
	String(9),
	MessageId(10),
	Class(11),
	NullableClass(12),
	ByteArray(13),
	ShortArray(14),
	IntArray(15),
	LongArray(16),
	FloatArray(17),
	DoubleArray(18),
	ResourceId(19),
	Collection(20),
	
	Map(21),
	CRC32(22),
	Object(23),
	ObjectPolymirphic(24),
	ObjectArray(25),
	Enum(26),
	StringArray(27),
	
	StartReplicaMsg(224),
	ReplicaGUID(225),
	ReplicaObject(226),
	
	FinishReplicaMsg(239),
	Message(255),
	;
	DebugSerializationTags(int tag) {
		// Codes above 127 wrap to negative bytes, so Message's 255 is stored as -1.
		this.tag = (byte)tag;
	}
	public byte tag() {
		return tag;
	}
	@Override
	public String toString() {
		// Masking with 0xFF restores the unsigned code, so Message prints as Message(255), not
		// Message(-1).
		return name() + '(' + (tag & 0xFF) + ')';
	}
	private final byte tag;
}
