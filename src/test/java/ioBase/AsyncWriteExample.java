package ioBase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jetbrains.annotations.NotNull;

/**
 * The README's example: writes words one a line to a file through an AsyncBufferedOutputStream,
 * then reads the file back through a ByteBufferInputStream and prints it.
 */
public final class AsyncWriteExample {

	public static void main(@NotNull String[] args) throws IOException {
		if (args.length < 2) {
			System.err.println("usage: AsyncWriteExample FILE WORD...");
			System.exit(1);
		}
		final File file = new File(args[0]);
		// A threshold of 8 bytes makes the writer thread take the buffer several times.
		final OutputStream out = new AsyncBufferedOutputStream(new FileOutputStream(file), 8);
		for (int i = 1; i < args.length; i++) {
			// Each word and its newline go in one write call, encoded as UTF-8.
			out.write((args[i] + '\n').getBytes(StandardCharsets.UTF_8));
		}
		// Close hands over what is still buffered and closes the file. The read below depends on
		// it.
		out.close();

		final ByteBuffer content = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
		final BufferedReader reader =
				new BufferedReader(new InputStreamReader(new ByteBufferInputStream(content), StandardCharsets.UTF_8));
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			System.out.println(line);
		}
	}
}
