/*
 * IOException subclass thrown by the serialization streams, with the four usual constructors and a
 * public static log4j Logger obtained from Verify.getChildLogger under the name serialization.
 */
package ioBase;

import asserts.Verify;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

public class SerializationException extends IOException {
	public SerializationException() {
		super();
	}
	public SerializationException(@NotNull String message) {
		super(message);
	}
	public SerializationException(@NotNull String message, @NotNull Throwable cause) {
		super(message, cause);
	}
	public SerializationException(@NotNull Throwable cause) {
		super(cause);
	}
	@NotNull
	public final static Logger log = Verify.getChildLogger("serialization");
}
