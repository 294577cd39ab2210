package asserts;

import java.text.MessageFormat;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Reports failures and warnings to log4j. Every report returns normally: callers go on after it,
 * so a reader keeps its stream aligned and a writer thread clears its flag.
 */
public final class Verify {

	private Verify() {}

	/**
	 * log4j nests loggers by dotted name, so this one is a child of Verify's own logger.
	 */
	@NotNull
	public static Logger getChildLogger(@NotNull String name) {
		// For "io" this gives "asserts.Verify.io", and its events also reach appenders on Verify's
		// logger.
		return Logger.getLogger(log.getName() + '.' + name);
	}

	public static void fail(@NotNull String message, @NotNull Throwable cause) {
		log.error(message, cause);
	}

	public static void fail(@NotNull Throwable cause) {
		log.error(cause.toString(), cause);
	}

	/**
	 * The pattern is a java.text.MessageFormat one, such as "key is {0}, value is null".
	 */
	public static void failf(@NotNull String pattern, @NotNull Object... args) {
		// A single quote in the pattern is MessageFormat quoting and must be doubled to print.
		log.error(MessageFormat.format(pattern, args));
	}

	public static void warning(@NotNull String message) {
		log.warn(message);
	}

	/**
	 * Named asserts.Verify; the tests attach appenders here to catch reports.
	 */
	@NotNull
	private static final Logger log = Logger.getLogger(Verify.class);
}
