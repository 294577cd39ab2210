/*
 * Reads and writes Trove primitive and object collections through SerializationDataInput and
 * SerializationDataOutput. Every collection is laid out as an int element count followed by its
 * elements; object keys and values, except in writeStringSerializable, go through writeObject and
 * readObject, which put a boolean presence flag before each object so nulls survive the round
 * trip. Most readers come in pairs: one creates a new collection and delegates to one that fills a
 * caller-supplied collection. Hash-collection writers iterate with Trove forEach procedures that
 * cannot throw checked exceptions, so each procedure records the SerializationException, stops the
 * iteration, and the writer rethrows it afterwards.
 */
package ioBase;

import asserts.Verify;

import gnu.trove.TByteArrayList;
import gnu.trove.TFloatArrayList;
import gnu.trove.THashMap;
import gnu.trove.THashSet;
import gnu.trove.TIntArrayList;
import gnu.trove.TIntHashSet;
import gnu.trove.TIntIntHashMap;
import gnu.trove.TIntIntProcedure;
import gnu.trove.TIntObjectHashMap;
import gnu.trove.TIntObjectProcedure;
import gnu.trove.TIntProcedure;
import gnu.trove.TLongArrayList;
import gnu.trove.TLongHashSet;
import gnu.trove.TLongObjectHashMap;
import gnu.trove.TLongObjectProcedure;
import gnu.trove.TLongProcedure;
import gnu.trove.TObjectIntHashMap;
import gnu.trove.TObjectIntProcedure;
import gnu.trove.TObjectLongHashMap;
import gnu.trove.TObjectLongProcedure;
import gnu.trove.TObjectObjectProcedure;
import gnu.trove.TObjectProcedure;
import gnu.trove.TShortArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TroveSerializationHelper {

	private TroveSerializationHelper() {}

	/**
	 * Returns a new set filled by the overload below; a count of 0 or less yields an empty set.
	 */
	@NotNull
	public static TIntHashSet readTIntHashSet(@NotNull final SerializationDataInput in)
		throws SerializationException {
		TIntHashSet result = new TIntHashSet();
		readTIntHashSet(result, in);
		return result;
	}

	/**
	 * Adds into the given set without clearing it, so existing members stay and duplicates in the
	 * stream collapse; reads exactly count ints after the count, e.g. count 3 consumes 4 ints in
	 * total.
	 */
	public static void readTIntHashSet(@NotNull final TIntHashSet set, @NotNull final SerializationDataInput in)
		throws SerializationException {
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			set.add(in.readInt());
		}
	}

	@NotNull
	public static TLongHashSet readTLongHashSet(@NotNull final SerializationDataInput in)
		throws SerializationException {
		TLongHashSet result = new TLongHashSet();
		readTLongHashSet(result, in);
		return result;
	}

	/**
	 * Same layout as the int set but each element is a long; for count 2 it consumes one int and
	 * then two longs.
	 */
	public static void readTLongHashSet(@NotNull final TLongHashSet set, @NotNull final SerializationDataInput in)
		throws SerializationException {
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			set.add(in.readLong());
		}
	}

	@NotNull
	public static TByteArrayList readTByteArrayList(@NotNull final SerializationDataInput in)
		throws SerializationException {
		TByteArrayList result = new TByteArrayList();
		readTByteArrayList(result, in);
		return result;
	}

	/**
	 * Appends to the end of the given list, so reading into a non-empty list keeps the earlier
	 * elements ahead of the new ones.
	 */
	public static void readTByteArrayList(@NotNull final TByteArrayList list, @NotNull final SerializationDataInput in)
		throws SerializationException {
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			list.add(in.readByte());
		}
	}

	@NotNull
	public static TIntArrayList readTIntArrayList(@NotNull final SerializationDataInput in)
		throws SerializationException {
		TIntArrayList result = new TIntArrayList();
		readTIntArrayList(result, in);
		return result;
	}

	/**
	 * Appends count ints in stream order, matching write(TIntArrayList).
	 */
	public static void readTIntArrayList(@NotNull final TIntArrayList list, @NotNull final SerializationDataInput in)
		throws SerializationException {
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			list.add(in.readInt());
		}
	}

	@NotNull
	public static TLongArrayList readTLongArrayList(@NotNull final SerializationDataInput in)
		throws SerializationException {
		TLongArrayList result = new TLongArrayList();
		readTLongArrayList(result, in);
		return result;
	}

	/**
	 * Appends count longs in stream order, matching write(TLongArrayList).
	 */
	public static void readTLongArrayList(@NotNull final TLongArrayList list, @NotNull final SerializationDataInput in)
		throws SerializationException {
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			list.add(in.readLong());
		}
	}

	@NotNull
	public static TIntIntHashMap readTIntIntHashMap(@NotNull final SerializationDataInput in)
		throws SerializationException {
		TIntIntHashMap result = new TIntIntHashMap();
		readTIntIntHashMap(result, in);
		return result;
	}

	/**
	 * Each entry is a key int then a value int; a later duplicate key in the stream replaces the
	 * earlier value because put overwrites.
	 */
	public static void readTIntIntHashMap(@NotNull final TIntIntHashMap map, @NotNull final SerializationDataInput in)
		throws SerializationException {
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			map.put(in.readInt(), in.readInt());
		}
	}

	@NotNull
	public static <T> TIntObjectHashMap<T> readTIntObjectHashMap(@NotNull final Class<T> clazz,
			@NotNull final SerializationDataInput in) throws SerializationException {
		TIntObjectHashMap<T> result = new TIntObjectHashMap<T>();
		readTIntObjectHashMap(result, clazz, in);
		return result;
	}

	/**
	 * Each entry is an int key followed by a flagged object; a false flag yields null and aborts
	 * with SerializationException, leaving the entries read so far in the map.
	 */
	public static <T> void readTIntObjectHashMap(@NotNull final TIntObjectHashMap<T> map, @NotNull final Class<T> clazz,
			@NotNull final SerializationDataInput in) throws SerializationException {
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			final int key = in.readInt();
			T value = readObject(in, clazz);
			if (value == null) {
				throw new SerializationException("Null value in map");
			}
			map.put(key, value);
		}
	}

	@NotNull
	public static <T> THashSet<T> readTHashSet(@NotNull final Class<T> clazz, @NotNull final SerializationDataInput in)
		throws SerializationException {
		final THashSet<T> set = new THashSet<T>();
		readTHashSet(set, clazz, in);
		return set;
	}

	/**
	 * Each element is a flagged object; the result of readObject, null when the flag is false, is
	 * added as it comes.
	 */
	public static <T> void readTHashSet(@NotNull final THashSet<T> set, @NotNull final Class<T> clazz,
										@NotNull final SerializationDataInput in) throws SerializationException {
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			set.add(readObject(in, clazz));
		}
	}

	/**
	 * Each entry is a flagged key followed by a flagged value, either of which may be null, and is
	 * put as read.
	 */
	public static <K,V> void readTHashMap(@NotNull final THashMap<K,V> map,
											@NotNull final Class<K> keyClazz,
											@NotNull final Class<V> valueClazz,
											@NotNull final SerializationDataInput in) throws SerializationException {
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			K key = readObject(in, keyClazz);
			V value = readObject(in, valueClazz);
			map.put(key,value);
		}
	}

	@NotNull
	public static <K,V> THashMap<K,V> readTHashMap(
			@NotNull final Class<K> keyClazz,
			@NotNull final Class<V> valueClazz,
			@NotNull final SerializationDataInput in) throws SerializationException {
		final THashMap<K,V> result = new THashMap<K, V>();
		readTHashMap(result,keyClazz,valueClazz,in);
		return result;
	}

	/**
	 * Entry layout is a flagged key then a raw long; a null key throws before its long is read, so
	 * the stream is left mid-entry.
	 */
	public static <K> void readTObjectLongHashMap(@NotNull final TObjectLongHashMap<K> map,
											@NotNull final Class<K> keyClazz,
											@NotNull final SerializationDataInput in) throws SerializationException {
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			K key = readObject(in, keyClazz);
			if (key == null) throw new SerializationException("Null key in map");
			long value = in.readLong();
			map.put(key,value);
		}
	}

	@NotNull
	public static <K> TObjectLongHashMap<K> readTObjectLongHashMap(
			@NotNull final Class<K> keyClazz, @NotNull final SerializationDataInput in)
																								throws SerializationException {
		final TObjectLongHashMap<K> result = new TObjectLongHashMap<K>();
		readTObjectLongHashMap(result,keyClazz,in);
		return result;
	}

	/**
	 * The count is written before the entries; if a write fails partway, the procedure stops
	 * forEach and the exception is rethrown here after some entries have already reached out.
	 */
	public static void write(@NotNull final TIntIntHashMap map, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		out.writeInt(map.size());
		final IntIntSerializator serializator = new IntIntSerializator(out);
		map.forEachEntry(serializator);
		SerializationException e = serializator.getException();
		if (e != null) {
			throw e;
		}
	}

	/**
	 * Int key then flagged value per entry, the layout readTIntObjectHashMap expects.
	 */
	public static <T> void write(@NotNull final TIntObjectHashMap<T> map, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		out.writeInt(map.size());
		final IntObjectSerializator<T> serializator = new IntObjectSerializator<T>(out);
		map.forEachEntry(serializator);
		SerializationException e = serializator.getException();
		if (e != null) {
			throw e;
		}
	}

	/**
	 * Long key then flagged value per entry, the layout readTLongObjectHashMap expects.
	 */
	public static <T> void write(@NotNull final TLongObjectHashMap<T> map, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		out.writeInt(map.size());
		final LongObjectSerializator<T> serializator = new LongObjectSerializator<T>(out);
		map.forEachEntry(serializator);
		SerializationException e = serializator.getException();
		if (e != null) {
			throw e;
		}
	}

	/**
	 * Flagged key then long per entry, the layout readTObjectLongHashMap expects.
	 */
	public static <T> void write(@NotNull final TObjectLongHashMap<T> map, @NotNull final SerializationDataOutput out)
			throws SerializationException {
		out.writeInt(map.size());
		final ObjectLongSerializator<T> serializator = new ObjectLongSerializator<T>(out);
		map.forEachEntry(serializator);
		SerializationException e = serializator.getException();
		if (e != null) {
			throw e;
		}
	}

	/**
	 * Keys go through writeUTF and values through their own writeCpp, with no presence flags, so
	 * this layout differs from the flagged one that write(THashMap) produces and readTHashMap
	 * reads.
	 */
	public static <T extends CppOutSerializable> void writeStringSerializable(
			@NotNull final THashMap<String,T> map, @NotNull final SerializationDataOutput out)
			throws SerializationException {
		out.writeInt(map.size());
		final StringSerializableSerializator<T> serializator = new StringSerializableSerializator<T>(out);
		map.forEachEntry(serializator);
		SerializationException e = serializator.getException();
		if (e != null) {
			throw e;
		}
	}

	/**
	 * One writeByte per element after the count, the layout readTByteArrayList expects.
	 */
	public static void write(@NotNull final TByteArrayList list, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		int size = list.size();
		out.writeInt(size);
		for (int i=0; i<size; ++i) {
			out.writeByte(list.get(i));
		}
	}

	/**
	 * Each float is written through writeFloat with -1 as its second argument.
	 */
	public static void write(@NotNull final TFloatArrayList list, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		int size = list.size();
		out.writeInt(size);
		for (int i=0; i<size; ++i) {
			out.writeFloat(list.get(i), -1);
		}
	}

	/**
	 * Elements come out in the order the set's forEach visits them; readTIntHashSet restores only
	 * membership, so this order carries no meaning.
	 */
	public static void write(@NotNull final TIntHashSet set, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		out.writeInt(set.size());
		final IntSerializator serializator = new IntSerializator(out);
		set.forEach(serializator);
		SerializationException e = serializator.getException();
		if (e != null) {
			throw e;
		}
	}

	/**
	 * Same scheme as the int set, with each element written as a long.
	 */
	public static void write(@NotNull final TLongHashSet set, @NotNull final SerializationDataOutput out)
			throws SerializationException {
		out.writeInt(set.size());
		final LongSerializator serializator = new LongSerializator(out);
		set.forEach(serializator);
		SerializationException e = serializator.getException();
		if (e != null) {
			throw e;
		}
	}

	/**
	 * Index order is kept, so readTIntArrayList restores the same sequence.
	 */
	public static void write(@NotNull final TIntArrayList list, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		int size = list.size();
		out.writeInt(size);
		for (int i=0; i<size; ++i) {
			out.writeInt(list.get(i));
		}
	}

	public static void write(@NotNull final TLongArrayList list, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		int size = list.size();
		out.writeInt(size);
		for (int i=0; i<size; ++i) {
			out.writeLong(list.get(i));
		}
	}

	/**
	 * The count is followed by one writeShort per element in index order.
	 */
	public static void write(@NotNull final TShortArrayList list, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		int size = list.size();
		out.writeInt(size);
		for (int i=0; i<size; ++i) {
			out.writeShort(list.get(i));
		}
	}

	@NotNull
	public static <T> TObjectIntHashMap<T> readTObjectIntHashMap(@NotNull final Class<T> clazz,
			@NotNull final SerializationDataInput in) throws SerializationException {
		TObjectIntHashMap<T> result = new TObjectIntHashMap<T>();
		readTObjectIntHashMap(result, clazz, in);
		return result;
	}

	/**
	 * Both the flagged key and its int value are read before the null check, so a null key still
	 * consumes its value; the entry is reported through Verify.failf and, if that returns, not
	 * put.
	 */
	public static <T> void readTObjectIntHashMap(@NotNull final TObjectIntHashMap<T> map, @NotNull final Class<T> clazz,
			@NotNull final SerializationDataInput in) throws SerializationException {
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			T key = readObject(in, clazz);
			final int value = in.readInt();
			if (key == null) {
				Verify.failf("key is null, value is "+value);
			}
			else {
				map.put(key, value);
			}
		}
	}

	/**
	 * Builds the map directly rather than through a fill overload; a null value is reported with
	 * its key via Verify.failf and, if that returns, the entry is skipped and the loop goes on.
	 */
	@NotNull
	public static <T> TLongObjectHashMap<T> readTLongObjectHashMap(@NotNull final Class<T> clazz,
			@NotNull final SerializationDataInput in) throws SerializationException {
		TLongObjectHashMap<T> result = new TLongObjectHashMap<T>();
		final int size = in.readInt();
		for (int i=0; i<size; ++i) {
			final long key = in.readLong();
			T value = readObject(in, clazz);
			if (value == null) {
				Verify.failf("key is {0}, value is null", key);
			}
			else {
				result.put(key, value);
			}
		}
		return result;
	}

	/**
	 * Flagged key then int per entry, matching readTObjectIntHashMap.
	 */
	public static <T> void write(@NotNull final TObjectIntHashMap<T> map, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		out.writeInt(map.size());
		ObjectIntSerializator<T> serializator = new ObjectIntSerializator<T>(out);
		map.forEachEntry(serializator);
		SerializationException e = serializator.getException();
		if (e != null) {
			throw e;
		}
	}

	/**
	 * Each element is written flagged, matching readTHashSet.
	 */
	public static <T> void write(@NotNull final THashSet<T> set, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		out.writeInt(set.size());
		ObjectSerializator<T> serializator = new ObjectSerializator<T>(out);
		set.forEach(serializator);
		SerializationException e = serializator.getException();
		if (e != null) {
			throw e;
		}
	}

	/**
	 * Flagged key then flagged value per entry, matching readTHashMap.
	 */
	public static <K, V> void write(@NotNull final THashMap<K, V> map, @NotNull final SerializationDataOutput out)
		throws SerializationException {
		out.writeInt(map.size());
		ObjectObjectSerializator<K,V> serializator = new ObjectObjectSerializator<K,V>(out);
		map.forEachEntry(serializator);
		SerializationException e = serializator.getException();
		if (e != null) {
			throw e;
		}
	}

	/**
	 * Reads the presence flag written by writeObject and consumes an object of clazz only when it
	 * is true, e.g. a false flag returns null after reading one boolean.
	 */
	@Nullable
	private static <T> T readObject(@NotNull final SerializationDataInput in, @NotNull final Class<T> clazz)
			throws SerializationException {
		boolean notNull = in.readBoolean();
		if (notNull) {
			return in.readObject(clazz);
		}
		else return null;
	}

	/**
	 * Counterpart of readObject: writes false alone for null, or true followed by the object.
	 */
	private static <T> void writeObject(@NotNull final SerializationDataOutput out, @Nullable final T object)
			throws SerializationException {
		if (object == null) {
			out.writeBoolean(false);
		}
		else  {
			out.writeBoolean(true);
			out.writeObject(object);
		}
	}

	/**
	 * Writes each long of a set; on failure it stores the exception and returns false, which tells
	 * forEach to stop.
	 */
	private final static class LongSerializator extends AbstractForEachSerializator implements TLongProcedure {
		public LongSerializator(@NotNull final SerializationDataOutput out) {
			super(out);
		}

		@Override
		public boolean execute(final long val) {
			try {
				out().writeLong(val);
				return true;
			} catch (SerializationException e) {
				exception(e);
				return false;
			}
		}
	}

	/**
	 * Writes each int of a set; a failure is stored and false ends the iteration.
	 */
	private final static class IntSerializator extends AbstractForEachSerializator implements TIntProcedure {
		public IntSerializator(@NotNull final SerializationDataOutput out) {
			super(out);
		}

		@Override
		public boolean execute(final int val) {
			try {
				out().writeInt(val);
				return true;
			} catch (SerializationException e) {
				exception(e);
				return false;
			}
		}
	}

	/**
	 * Writes each set element with its presence flag; a failure is stored and stops forEach.
	 */
	private final static class ObjectSerializator<T> extends AbstractForEachSerializator
			implements TObjectProcedure<T> {
		public ObjectSerializator(@NotNull final SerializationDataOutput out) {
			super(out);
		}

		@Override
		public boolean execute(@NotNull final T val) {
			try {
				writeObject(out(), val);
				return true;
			} catch (SerializationException e) {
				exception(e);
				return false;
			}
		}
	}


	/**
	 * Writes key then value, each flagged, for every map entry.
	 */
	private final static class ObjectObjectSerializator<K,V> extends AbstractForEachSerializator
		implements TObjectObjectProcedure<K, V> {
		public ObjectObjectSerializator(@NotNull final SerializationDataOutput out) {
			super(out);
		}

		@Override
		public boolean execute(@NotNull final K key, @NotNull final V val) {
			try {
				writeObject(out(), key);
				writeObject(out(), val);
				return true;
			} catch (SerializationException e) {
				exception(e);
				return false;
			}
		}
	}

	/**
	 * Writes a flagged key followed by the raw int value.
	 */
	private final static class ObjectIntSerializator<T> extends AbstractForEachSerializator
			implements TObjectIntProcedure<T> {

		public ObjectIntSerializator(@NotNull final SerializationDataOutput out) {
			super(out);
		}

		@Override
		public boolean execute(@NotNull final T key, final int val) {
			try {
				writeObject(out(), key);
				out().writeInt(val);
				return true;
			} catch (SerializationException e) {
				exception(e);
				return false;
			}
		}
	}

	/**
	 * Writes the key as UTF, then lets the value serialize itself with writeCpp.
	 */
	private final static class StringSerializableSerializator<T extends CppOutSerializable>
			extends AbstractForEachSerializator implements TObjectObjectProcedure<String, T> {

		public StringSerializableSerializator(@NotNull final SerializationDataOutput out) {
			super(out);
		}

		@Override
		public boolean execute(@NotNull final String key, @NotNull final T val) {
			try {
				out().writeUTF(key);
				val.writeCpp(out());
				return true;
			} catch (SerializationException e) {
				exception(e);
				return false;
			}
		}
	}


	/**
	 * Writes a flagged key followed by the raw long value.
	 */
	private final static class ObjectLongSerializator<T> extends AbstractForEachSerializator
			implements TObjectLongProcedure<T> {

		public ObjectLongSerializator(@NotNull final SerializationDataOutput out) {
			super(out);
		}

		@Override
		public boolean execute(@NotNull final T key, final long val) {
			try {
				writeObject(out(), key);
				out().writeLong(val);
				return true;
			} catch (SerializationException e) {
				exception(e);
				return false;
			}
		}
	}

	/**
	 * Writes the raw int key followed by the flagged value.
	 */
	private final static class IntObjectSerializator<T> extends AbstractForEachSerializator
			implements TIntObjectProcedure<T> {

		public IntObjectSerializator(@NotNull final SerializationDataOutput out) {
			super(out);
		}

		@Override
		public boolean execute(final int key, @NotNull final T val) {
			try {
				out().writeInt(key);
				writeObject(out(), val);
				return true;
			} catch (SerializationException e) {
				exception(e);
				return false;
			}
		}
	}

	/**
	 * Writes the raw long key followed by the flagged value.
	 */
	private final static class LongObjectSerializator<T> extends AbstractForEachSerializator implements TLongObjectProcedure<T> {

		public LongObjectSerializator(@NotNull final SerializationDataOutput out) {
			super(out);
		}

		@Override
		public boolean execute(final long key, @NotNull final T val) {
			try {
				out().writeLong(key);
				writeObject(out(), val);
				return true;
			} catch (SerializationException e) {
				exception(e);
				return false;
			}
		}
	}

	/**
	 * Writes key and value as two consecutive ints.
	 */
	private final static class IntIntSerializator extends AbstractForEachSerializator implements TIntIntProcedure {

		public IntIntSerializator(@NotNull final SerializationDataOutput out) {
			super(out);
		}

		@Override
		public boolean execute(final int key, final int val) {
			try {
				out().writeInt(key);
				out().writeInt(val);
				return true;
			} catch (SerializationException e) {
				exception(e);
				return false;
			}
		}
	}

	/**
	 * Shared state for the forEach procedures: the output and the exception captured during
	 * iteration, which the calling write method checks once forEach returns. Each write call
	 * builds a new instance, so no exception carries over between calls.
	 */
	private static abstract class AbstractForEachSerializator {

		@Nullable
		private SerializationException exception;

		@NotNull
		private final SerializationDataOutput out;

		public AbstractForEachSerializator(@NotNull final SerializationDataOutput out) {
			this.out = out;
		}

		/**
		 * Overwrites any earlier value; each execute returns false right after calling this, so
		 * forEach stops and at most one exception is stored per run.
		 */
		public void exception(@Nullable final SerializationException exception) {
			this.exception = exception;
		}

		@Nullable
		public SerializationException getException() {
			return exception;
		}

		@NotNull
		public SerializationDataOutput out() {
			return out;
		}
	}
}
