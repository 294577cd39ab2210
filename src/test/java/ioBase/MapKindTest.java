/*
 * Tests MapKind ids 0 to 2 for LinkedHashMap, THashMap and the class behind
 * Collections.emptyMap(), with -1 for HashMap. Unlike CollectionKind, construct throws
 * ArrayIndexOutOfBoundsException for an unknown id instead of returning null.
 */
package ioBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gnu.trove.THashMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.junit.Test;

public class MapKindTest {

	@Test
	public void idsAndConstruct() {
		assertEquals(0, MapKind.getId(LinkedHashMap.class));
		assertEquals(1, MapKind.getId(THashMap.class));
		assertEquals(2, MapKind.getId(Collections.emptyMap().getClass()));
		assertEquals(-1, MapKind.getId(HashMap.class));
		assertTrue(MapKind.construct(0) instanceof LinkedHashMap);
		assertTrue(MapKind.construct(1) instanceof THashMap);
		// Id 2 is checked only for emptiness, since its class is the JDK's private empty map.
		assertTrue(MapKind.construct(2).isEmpty());
	}

	@Test(expected = ArrayIndexOutOfBoundsException.class)
	public void unknownIdThrows() {
		MapKind.construct(3);
	}
}
