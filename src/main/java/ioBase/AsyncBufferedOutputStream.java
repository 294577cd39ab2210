/*
 * Buffers bytes written by one caller thread in a front buffer and hands filled chunks to a daemon
 * thread that writes them to the wrapped stream. The volatile swapping flag is the handoff:
 * swapBuffers exchanges front and back and sets it, the background loop writes the back buffer and
 * clears it, and awaitWriteDone polls until it is clear. A swap is tried once the front position
 * reaches nextThreshold and forced when the front buffer is full. flush forces a swap and waits
 * for its write, and close flushes before shutting the writer down.
 */
package ioBase;

import asserts.Verify;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import org.jetbrains.annotations.NotNull;

public final class AsyncBufferedOutputStream extends OutputStream {

  @NotNull
  private ByteBuffer frontBuffer;
  @NotNull
  private ByteBuffer backBuffer;

  private volatile boolean swapping = false;

  private final int threshold;
  @NotNull
  private final BackgroundWriter writer;
  /**
   * Position at which the next swap is tried; it grows by threshold while an earlier chunk is
   * still being written and resets to threshold after each swap.
   */
  private int nextThreshold;

  public AsyncBufferedOutputStream(@NotNull OutputStream out, int threshold, final long delayMillis, final int bsize) {
    this.threshold = threshold;
    this.nextThreshold = threshold;
    frontBuffer = ByteBuffer.wrap(new byte[bsize]);
    backBuffer = ByteBuffer.wrap(new byte[bsize]);
    writer = startWriter(out, delayMillis);
  }

  public AsyncBufferedOutputStream(@NotNull OutputStream out, int threshold) {
    this(out, threshold, DEFAULT_FLUSH_INTERVAL_MILLIS, DEFAULT_BUFFER_SIZE);
  }

  @Override
  public void close() throws IOException {
    try {
      flush();
    } finally {
      writer.close();
    }
  }

  @Override
  public void flush() throws IOException {
    // swapBuffers refuses to run while a chunk is in flight, so any pending one is awaited first;
    // the second wait makes flush return only after the swapped data was written.
    writer.awaitWriteDone();
    if (swapping) {
      throw new IOException("Can not flush stream");
    }
    swapBuffers();
    writer.awaitWriteDone();
  }

  @Override
  public void write(int value) throws IOException {
    flushIfFull();
    frontBuffer.put((byte) value);
    swapIfThresholdReached();
  }

  @Override
  public void write(@NotNull byte[] buf, int off, int len) throws IOException {
    int totalBytesLeft = len;
    int pos = off;
    // Fills the front buffer to its end and swaps before copying on, so a len larger than the
    // buffer is split across several chunks.
    while (frontBuffer.remaining() < totalBytesLeft) {
      int bytesLeftInBuffer = frontBuffer.remaining();
      frontBuffer.put(buf, pos, bytesLeftInBuffer);
      pos += bytesLeftInBuffer;
      totalBytesLeft -= bytesLeftInBuffer;
      flushIfFull();
    }
    frontBuffer.put(buf, pos, totalBytesLeft);
    swapIfThresholdReached();
  }

  private void flushIfFull() throws IOException {
    if (!frontBuffer.hasRemaining()) {
      // A full buffer cannot take more bytes, so the caller blocks here until the writer frees the
      // back buffer.
      writer.awaitWriteDone();
      swapBuffers();
    }
  }

  private void swapBuffers() throws IOException {
    if (swapping) throw new IOException("Buffer swap forced while writing process running");

    // The back buffer has already been written out, so it is emptied before it becomes the new
    // front.
    backBuffer.clear();

    ByteBuffer b = frontBuffer;
    frontBuffer = backBuffer;
    backBuffer = b;

    swapping = true;
    nextThreshold = this.threshold;
  }

  @NotNull
  private BackgroundWriter startWriter(@NotNull OutputStream out, long delayMillis) {
    BackgroundWriter backgroundWriter = new BackgroundWriter(out, delayMillis);
    Thread thread = new Thread(backgroundWriter);
    // A daemon thread does not keep the JVM running if the stream is never closed.
    thread.setDaemon(true);
    thread.start();
    return backgroundWriter;
  }

  private void swapIfThresholdReached() throws IOException {
    if (frontBuffer.position() >= nextThreshold) {
      if (swapping) {
        // Worked example: with threshold 1000 and a write still in flight at position 1000, the
        // next check moves to 2000 instead of blocking.
        nextThreshold += threshold;
      } else {
        swapBuffers();
      }
    }
  }

  private final class BackgroundWriter implements Runnable {

    @NotNull
    private final OutputStream out;
    private final long delayMillis;

    private volatile boolean closed = false;

    public BackgroundWriter(@NotNull OutputStream out, long delayMillis) {
      this.out = out;
      this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
      while (!Thread.interrupted()) {
        if (closed) {
          return;
        }
        if (swapping) {
          try {
            out.write(
              backBuffer.array(),
              backBuffer.arrayOffset(),
              backBuffer.position() - backBuffer.arrayOffset()
            );
          } catch (IOException e) {
            Verify.fail("Can not write buffer", e);
          }
          swapping = false;
        }
        // The loop polls rather than being signalled, so a handed-over chunk can wait up to
        // delayMillis before it is written.
        LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(delayMillis));
      }
      try {
        close();
      } catch (IOException e) {
        Verify.fail("Can not close stream", e);
      }
    }

    public synchronized void close() throws IOException {
      if (closed) return;
      // Lets a pending chunk finish before out is closed; synchronized with the closed check keeps
      // two callers from closing out twice.
      awaitWriteDone();
      closed = true;
      out.close();
    }

    public void awaitWriteDone() throws IOException {
      while (swapping) {
        if (closed) {
          throw new IOException("Stream already closed");
        }
        LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(delayMillis));
      }
    }
  }

  private static final int DEFAULT_BUFFER_SIZE = 16 * 4096;
  private static final long DEFAULT_FLUSH_INTERVAL_MILLIS = 50;
}
