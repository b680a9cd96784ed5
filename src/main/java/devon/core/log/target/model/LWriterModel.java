/*
 * Plain holder of one log target writer's state. Each setter only stores its value, closed starts
 * false until set, and the createdDate text is kept as given, unchecked. Nothing here opens or
 * closes the writer.
 */
package devon.core.log.target.model;

import devon.core.log.target.LBufferedWriter;

/**
 * The writer of one log target: its directory, the date it was created for and whether it is
 * closed.
 */
public class LWriterModel {

	private String directory;
	private String createdDate;
	private LBufferedWriter writer;
	private boolean closed;

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public String getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public LBufferedWriter getWriter() {
		return writer;
	}

	public void setWriter(LBufferedWriter writer) {
		this.writer = writer;
	}

	public boolean isClosed() {
		return closed;
	}

	public void setClosed(boolean closed) {
		this.closed = closed;
	}
}
