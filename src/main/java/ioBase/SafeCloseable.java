package ioBase;

import java.io.Closeable;

/** Closeable whose close() throws no checked exception */
public interface SafeCloseable extends Closeable {
	/**
	 * Narrowed so that callers need not catch IOException.
	 */
	@Override
	void close();
}
