/*
 * Tests both directions of CollectionKind. getId maps a collection class to its number, or to -1
 * when the class is not listed. construct builds an empty collection for a number, checked against
 * a required interface; on a mismatch it reports through Verify and returns null. To catch that
 * report, a log4j appender is attached to Verify's logger around the single call and removed in
 * finally.
 */
package ioBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import asserts.Verify;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

import tools.containers.NoOrderCollection;
import tools.containers.RingList;

public class CollectionKindTest {

	@Test
	public void idsOfListedClassesAndMinusOneForOthers() {
		assertEquals(1, CollectionKind.getId(RingList.class));
		assertEquals(8, CollectionKind.getId(NoOrderCollection.class));
		// Arrays.asList returns a JDK-private class, so the id is looked up from that runtime
		// class.
		assertEquals(13, CollectionKind.getId(Arrays.asList("a").getClass()));
		assertEquals(-1, CollectionKind.getId(LinkedList.class));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void constructMakesAWorkingCollectionOfThatKind() {
		final Collection<String> ring = CollectionKind.construct(1, List.class);
		ring.addAll(Arrays.asList("a", "b", "c"));
		// Id 1 builds a RingList, which keeps insertion order.
		assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<String>(ring));

		final Collection<String> noOrder = CollectionKind.construct(8, Collection.class);
		noOrder.addAll(Arrays.asList("a", "b", "c"));
		assertTrue(noOrder instanceof NoOrderCollection);
		// NoOrderCollection keeps no order, so the contents are compared as sets.
		assertEquals(new HashSet<String>(Arrays.asList("a", "b", "c")), new HashSet<String>(noOrder));
	}

	@Test
	public void mismatchIsReportedAndUnknownIdsGiveNull() {
		final StringWriter reports = new StringWriter();
		final WriterAppender appender = new WriterAppender(new SimpleLayout(), reports);
		Logger.getLogger(Verify.class).addAppender(appender);
		try {
			assertNull(CollectionKind.construct(1, Set.class));
		}
		finally {
			Logger.getLogger(Verify.class).removeAppender(appender);
		}
		// The captured log is used as the assertion message, so a failure shows what was actually
		// reported.
		assertTrue(reports.toString(), reports.toString().contains("tools.containers.RingList is not a java.util.Set"));
		assertNull(CollectionKind.construct(-1, List.class));
		// values().length is one past the last id, so it is out of range just like -1.
		assertNull(CollectionKind.construct(CollectionKind.values().length, List.class));
	}
}
