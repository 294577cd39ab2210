package asserts;

import org.jetbrains.annotations.NotNull;

/**
 * Type checks whose failures are reported through Verify rather than thrown.
 */
public final class TypeAssert {

	private TypeAssert() {}

	/**
	 * Returns after logging, e.g. "tools.containers.RingList is not a java.util.Set".
	 */
	public static void reportMismatch(@NotNull Object object, @NotNull Class<?> expectedType) {
		Verify.failf("{0} is not a {1}", object.getClass().getName(), expectedType.getName());
	}
}
