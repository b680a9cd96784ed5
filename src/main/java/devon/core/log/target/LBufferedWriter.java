/*
 * Keeps the BufferedWriter given at construction and hands back that same object; it never opens,
 * flushes or closes it.
 */
package devon.core.log.target;

import java.io.BufferedWriter;

/**
 * Holds the BufferedWriter of one log target file.
 */
public class LBufferedWriter {

	private BufferedWriter writer;

	/**
	 * @param writer writer of the target file
	 */
	public LBufferedWriter(BufferedWriter writer) {
		this.writer = writer;
	}

	/**
	 * @return writer of the target file
	 */
	public BufferedWriter getWriter() {
		return writer;
	}
}
