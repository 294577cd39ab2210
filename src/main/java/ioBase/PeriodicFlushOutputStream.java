/*
 * Buffers writes in memory and hands them to a wrapped OutputStream from one shared scheduled task
 * instead of on flush. Each stream owns two equal-sized buffers: writers fill the active one under
 * a spin lock, and every period the task swaps them and writes standby to the target, so writers
 * wait only for the swap. A write that does not fit drains both buffers and then sends its bytes
 * straight to the target. Closing only marks the stream; the next task run drains it, closes the
 * target and unregisters it.
 */
package ioBase;

import scheduler.TaskScheduler;

import asserts.Verify;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PeriodicFlushOutputStream extends OutputStream {

	/**
	 * 10 seconds, i.e. 10000 ms, used as both the initial delay and the period of the task.
	 */
	private static final long flushIntervalMillis = TimeUnit.SECONDS.toMillis(10);


	/**
	 * Every constructed stream registers here; copy-on-write lets the task iterate while new
	 * streams are added.
	 */
	@NotNull
	final static CopyOnWriteArrayList<PeriodicFlushOutputStream> allStreams =
			new CopyOnWriteArrayList<PeriodicFlushOutputStream>();

	@NotNull
	private final OutputStream target;

	@NotNull
	/* threaded */ private volatile ByteBuffer active;

	@NotNull
	/* threaded */ private volatile ByteBuffer standby;

	@Nullable
	private static volatile ScheduledFuture<?> flushTask = null;

	static {
		scheduleFlush(flushIntervalMillis);
	}

	/**
	 * Spin lock over active and standby, held by writers and by the swap; the regular write of
	 * standby to the target runs without it.
	 */
	@NotNull
	private final AtomicBoolean writeLock = new AtomicBoolean(false);

	/**
	 * Spin lock held while a buffer is written to the target, so only one buffer is written at a
	 * time; the swap tests it to see whether such a write is under way.
	 */
	@NotNull
	private final AtomicBoolean syncLock = new AtomicBoolean(false);

	private volatile boolean closed = false;

	public PeriodicFlushOutputStream(@NotNull final OutputStream target, final int bufferSize) {
		this.target = target;
		active = ByteBuffer.allocate(bufferSize);
		standby = ByteBuffer.allocate(bufferSize);
		allStreams.add(this);
	}

	@Override
	public void write(final int i) throws IOException {
		try {
			acquireWriteLock();
			checkNotClosed();
			if (active.hasRemaining()) {
				// join buffer
				active.put((byte)i);
				return;
			}
			else {
				// overflow
				Verify.warning("Overflow, force sync...");
				// Standby holds bytes taken before those in active, so it is written first and the
				// target receives bytes in write order.
				flushBuffer(standby);
				flushBuffer(active);
				target.write(i);
			}
		}
		finally {
			releaseWriteLock();
		}
	}

	@Override
	public void write(@NotNull final byte[] b, final int off, final int len) throws IOException {
		try {
			acquireWriteLock();
			checkNotClosed();
			if (active.remaining() >= len) {
				// join buffer
				active.put(b,off, len);
				return;
			}
			else {
				// overflow
				Verify.warning("Overflow, force sync...");
				flushBuffer(standby);
				flushBuffer(active);
				target.write(b,off, len);
			}
		}
		finally {
			releaseWriteLock();
		}
	}

	/**
	 * Bytes reach the target only on the periodic sync or on overflow.
	 */
	@Override
	public void flush() {
		// ignore, periodic don't care...
	}

	@Override
	public void close() throws IOException {
		// Closing twice throws IOException; the target stays open until the task's next run.
		checkNotClosed();
		closed = true;
	}

	private static void scheduleFlush(final long intervalMillis) {
		if (flushTask != null) {
			flushTask.cancel(false);
			flushTask = null;
		}
		// syncs all registered streams; closed ones are dropped after their last sync
		flushTask = TaskScheduler.scheduleAtFixedRate(new Runnable() {
					@Override
					public void run() {
						if (allStreams.isEmpty()) return;
						List<PeriodicFlushOutputStream> closedStreams = new ArrayList<PeriodicFlushOutputStream>(5);
						for(PeriodicFlushOutputStream stream : allStreams) {
							if (!stream.syncAndSwap()) {
								closedStreams.add(stream);
							}
						}
						if (!closedStreams.isEmpty()) {
							allStreams.removeAll(closedStreams);
						}
					}
				}, intervalMillis, intervalMillis, TimeUnit.MILLISECONDS);
	}

	/// lock routines //////////////////////////////////////////////////////////////////////////////
	private void releaseWriteLock() {
		writeLock.set(false);
	}

	/**
	 * Busy-waits and is not reentrant: a thread that already holds it would spin forever.
	 */
	private void acquireWriteLock() {
		while (!writeLock.compareAndSet(false, true)) {
		}
	}

	private void checkNotClosed() throws IOException {
		if (closed) {
			throw new IOException("Stream is closed");
		}
	}

	// flush routines /////////////////////////////////////////////////////////////////////////////
	final boolean syncAndSwap() {
		// A closed stream is flushed under the write lock: a writer holding it finishes first, and
		// later writers see the close. It returns false so the task drops it from allStreams.
		if (closed) {
			// last sync
			acquireWriteLock();
			flushBuffer(standby);
			flushBuffer(active);
			closeTarget();
			releaseWriteLock();
			return false;
		}
		else {
			// regular sync-swap
			acquireWriteLock();

			// This succeeds only when no buffer is being written to the target, so the two buffers
			// can simply trade places.
			if (syncLock.compareAndSet(false, true)) {
				// fast swap
				ByteBuffer tmp = active;
				active = standby;
				standby = tmp;
				syncLock.set(false);
			}
			else {
				// else turn off syncLock and make a new one...
				Verify.warning("Sync is too long");
				// A buffer write is still under way, so active becomes the next standby and
				// writers get a fresh buffer of the same capacity.
				standby = active;
				active = ByteBuffer.allocate(active.capacity());
			}
			releaseWriteLock();
			// Done after releasing the write lock so writers can keep filling the new active
			// buffer meanwhile.
			flushBuffer(standby);
			return true;
		}
	}

	private void flushBuffer(@NotNull final ByteBuffer buffer) {
		//noinspection StatementWithEmptyBody
		while (!syncLock.compareAndSet(false, true)) {
		}
		// An empty buffer is skipped; otherwise its bytes go to the target and the buffer is
		// cleared even when that write fails.
		if (buffer.position() == 0) {
			syncLock.set(false);
			return;
		}
		try {
			final int offset = buffer.arrayOffset();
			// For a buffer from ByteBuffer.allocate the offset is 0, so this writes position()
			// bytes, e.g. 300 bytes after 300 single-byte puts.
			target.write(buffer.array(), offset, (buffer.position() - offset));
		}
		catch (IOException e) {
			Verify.fail(e);
		}
		finally {
			buffer.clear();
			syncLock.set(false);
		}
	}

	private void closeTarget() {
		try {
			target.close();
		}
		catch (IOException e) {
			Verify.fail(e);
		}
	}
}
