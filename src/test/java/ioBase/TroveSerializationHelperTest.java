/*
 * Tests TroveSerializationHelper over the byte-array streams. Those streams carry objects only as
 * strings, so String is the element class throughout. The round trip writes eight containers in a
 * row and reads them back in the same order, so each read must consume exactly what its write
 * produced; available() being 0 at the end confirms nothing is left over. A null value in an
 * int-to-object map fails with SerializationException. A null key in an object-to-int map is
 * reported through Verify and skipped.
 */
package ioBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import asserts.Verify;

import gnu.trove.THashMap;
import gnu.trove.THashSet;
import gnu.trove.TIntArrayList;
import gnu.trove.TIntHashSet;
import gnu.trove.TIntIntHashMap;
import gnu.trove.TIntObjectHashMap;
import gnu.trove.TLongObjectHashMap;
import gnu.trove.TObjectIntHashMap;

import java.io.StringWriter;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class TroveSerializationHelperTest {

	@Test
	public void setsListsAndMapsRoundTrip() throws SerializationException {
		// -1 and 70000 cover a negative value and one above 65535.
		final TIntHashSet ints = new TIntHashSet(new int[] {3, -1, 70000});
		final TIntArrayList intList = new TIntArrayList(new int[] {5, 5, -9});
		final TIntIntHashMap intInt = new TIntIntHashMap();
		intInt.put(1, 10);
		intInt.put(-2, 20);
		final THashSet<String> strings = new THashSet<String>(Arrays.asList("a", "b"));
		final THashMap<String, String> map = new THashMap<String, String>();
		map.put("k", "v");
		// The null value must survive the round trip, because the read map is compared with this
		// one.
		map.put("absent", null);
		final TIntObjectHashMap<String> intObject = new TIntObjectHashMap<String>();
		intObject.put(7, "seven");
		final TObjectIntHashMap<String> objectInt = new TObjectIntHashMap<String>();
		objectInt.put("eight", 8);
		final TLongObjectHashMap<String> longObject = new TLongObjectHashMap<String>();
		// 1L << 40 is 1099511627776, beyond the int range, so the key needs all 64 bits.
		longObject.put(1L << 40, "big");

		final ByteArrayDataOutput out = new ByteArrayDataOutput();
		TroveSerializationHelper.write(ints, out);
		TroveSerializationHelper.write(intList, out);
		TroveSerializationHelper.write(intInt, out);
		TroveSerializationHelper.write(strings, out);
		TroveSerializationHelper.write(map, out);
		TroveSerializationHelper.write(intObject, out);
		TroveSerializationHelper.write(objectInt, out);
		TroveSerializationHelper.write(longObject, out);

		final ByteArrayDataInput in = new ByteArrayDataInput(out.toByteArray());
		// Each read must come in the same order as the writes above.
		assertEquals(ints, TroveSerializationHelper.readTIntHashSet(in));
		assertEquals(intList, TroveSerializationHelper.readTIntArrayList(in));
		assertEquals(intInt, TroveSerializationHelper.readTIntIntHashMap(in));
		assertEquals(strings, TroveSerializationHelper.readTHashSet(String.class, in));
		assertEquals(map, TroveSerializationHelper.readTHashMap(String.class, String.class, in));
		assertEquals(intObject, TroveSerializationHelper.readTIntObjectHashMap(String.class, in));
		assertEquals(objectInt, TroveSerializationHelper.readTObjectIntHashMap(String.class, in));
		assertEquals(longObject, TroveSerializationHelper.readTLongObjectHashMap(String.class, in));
		assertEquals(0, in.available());
	}

	@Test(expected = SerializationException.class)
	public void nullValueInIntObjectMapThrows() throws SerializationException {
		final TIntObjectHashMap<String> map = new TIntObjectHashMap<String>();
		// The test passes if either the write or the read throws SerializationException.
		map.put(1, null);
		final ByteArrayDataOutput out = new ByteArrayDataOutput();
		TroveSerializationHelper.write(map, out);
		TroveSerializationHelper.readTIntObjectHashMap(String.class, new ByteArrayDataInput(out.toByteArray()));
	}

	@Test
	public void nullKeyInObjectIntMapIsReportedAndSkipped() throws SerializationException {
		final TObjectIntHashMap<String> map = new TObjectIntHashMap<String>();
		map.put(null, 7);
		map.put("a", 1);
		final ByteArrayDataOutput out = new ByteArrayDataOutput();
		TroveSerializationHelper.write(map, out);
		// A trailing int after the map lets the test check that the reader consumed exactly the
		// map's bytes.
		out.writeInt(42);

		final ByteArrayDataInput in = new ByteArrayDataInput(out.toByteArray());
		final StringWriter reports = new StringWriter();
		final WriterAppender appender = new WriterAppender(new SimpleLayout(), reports);
		// Captures Verify's report, only for the duration of the read.
		Logger.getLogger(Verify.class).addAppender(appender);
		final TObjectIntHashMap<String> read;
		try {
			read = TroveSerializationHelper.readTObjectIntHashMap(String.class, in);
		}
		finally {
			Logger.getLogger(Verify.class).removeAppender(appender);
		}
		// Only "a" remains, because the entry with the null key is dropped.
		assertEquals(1, read.size());
		assertEquals(1, read.get("a"));
		// the stream stays aligned: what follows the map is read as written
		assertEquals(42, in.readInt());
		// The report must name the null key along with its value, 7.
		assertTrue(reports.toString(), reports.toString().contains("key is null, value is 7"));
	}
}
