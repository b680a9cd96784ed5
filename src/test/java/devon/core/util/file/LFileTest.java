/*
 * Exercises the file utilities on temporary directories. They cover recursive copy, size,
 * date-filtered copy and listing, and deletion; copies among bytes, streams, readers and writers;
 * the modification notifier's background scan; and the file filters. `tree()` builds a fixed
 * three-level layout holding 6 bytes of content, which the size and date checks rely on. Several
 * checks read `LMemoryAppender`, so earlier log output is drained first.
 */
package devon.core.util.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.exception.LRuntimeException;
import devon.core.log.LMemoryAppender;
import devon.core.util.file.filter.LDirectoryFilter;
import devon.core.util.file.filter.LExtensionFileFilter;
import devon.core.util.file.filter.LFileOnlyFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;

public class LFileTest {

	/** root/a.txt, root/sub/b.txt and root/sub/deep/c.txt */
	static File tree() throws Exception {
		File root = Files.createTempDirectory("tree").toFile();
		// `Files.write` does not create parent directories, so `sub/deep` must exist before the
		// writes.
		new File(root, "sub/deep").mkdirs();
		write(new File(root, "a.txt"), "a");
		write(new File(root, "sub/b.txt"), "bb");
		write(new File(root, "sub/deep/c.txt"), "ccc");
		return root;
	}

	static void write(File file, String text) throws Exception {
		// UTF-8 of ASCII text gives one byte per character, so the tree holds 1 + 2 + 3 = 6 bytes.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void directoryTreesAreCopiedSizedListedAndDeleted() throws Exception {
		File root = tree();
		File copy = new File(root.getParentFile(), root.getName() + "-copy");
		assertTrue(LDirectoryUtil.copyDirectory(root, copy));
		assertEquals("ccc", read(new File(copy, "sub/deep/c.txt")));
		// Six bytes is a(1) + bb(2) + ccc(3); directories add nothing.
		assertEquals(6, LDirectoryUtil.getDirectorySize(copy));
		assertTrue(LDirectoryUtil.deleteDirectory(copy));
		assertFalse(copy.exists());

		// Calendar months count from zero, so month 2 is the third month, which lies inside the
		// range used below.
		long inRange = new GregorianCalendar(2008, 2, 15).getTimeInMillis();
		// Only `root` and `sub/deep` get the in-range date; `sub` keeps its current time.
		new File(root, "sub/deep").setLastModified(inRange);
		root.setLastModified(inRange);
		File dated = new File(root.getParentFile(), root.getName() + "-dated");
		// The result shows the filter is applied per directory by that directory's own date. It
		// still descends through the out-of-range `sub`, skipping b.txt but copying c.txt.
		LDirectoryUtil.copyDirectory(root, dated, "20080101", "20080505");
		assertTrue(new File(dated, "a.txt").exists());
		assertFalse(new File(dated, "sub/b.txt").exists());
		assertEquals("ccc", read(new File(dated, "sub/deep/c.txt")));
		// Only `sub/deep` is listed, as an absolute path string, even though `root` was dated in
		// range too, so the starting directory itself is not reported.
		List<?> directories = LDirectoryUtil.getDirectoriesByLastModifiedDate(root, "20080101", "20080505");
		assertEquals(Arrays.asList(new File(root, "sub/deep").getAbsolutePath()), directories);

		File missing = new File(root, "missing");
		// A missing directory fails with COR_FCO_006 when deleted and COR_FCO_007 when copied.
		try {
			LDirectoryUtil.deleteDirectory(missing);
			fail();
		} catch (LRuntimeException e) {
			assertTrue(e.getMessage().startsWith("[COR_FCO_006]"));
		}
		try {
			LDirectoryUtil.copyDirectory(missing, dated);
			fail();
		} catch (LRuntimeException e) {
			assertTrue(e.getMessage().startsWith("[COR_FCO_007]"));
		}
	}

	@Test
	public void filesBytesStreamsAndTextAreCopied() throws Exception {
		File dir = Files.createTempDirectory("copy").toFile();
		File source = new File(dir, "source.txt");
		LFileCopy.copy("한글 text".getBytes(StandardCharsets.UTF_8), source);
		File target = new File(dir, "target.txt");
		LFileCopy.copy(source, target);
		assertEquals("한글 text", read(target));
		assertArrayEquals(Files.readAllBytes(source.toPath()), LFileCopy.copyToByteArray(target));
		assertArrayEquals("in".getBytes(), LFileCopy.copyToByteArray(new ByteArrayInputStream("in".getBytes())));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		LFileCopy.copy("out".getBytes(), out);
		assertEquals("out", out.toString());
		StringWriter writer = new StringWriter();
		LFileCopy.copy(new StringReader("reader"), writer);
		// The String copy appends after the reader's text already in the writer.
		LFileCopy.copy(" string", writer);
		assertEquals("reader string", writer.toString());
		assertEquals("text", LFileCopy.copyToString(new StringReader("text")));

		File into = new File(dir, "into");
		into.mkdirs();
		assertTrue(LFileCopy.copyFiles(new File[] { source, target }, into));
		assertEquals(2, into.list().length);
		File other = new File(dir, "other");
		other.mkdirs();
		// When any source is missing the method returns false. The target stays empty, so the
		// existing source is not copied either.
		assertFalse(LFileCopy.copyFiles(new File[] { source, new File(dir, "missing.txt") }, other));
		assertEquals(0, other.list().length);
	}

	@Test
	public void changedFilesAreReported() throws Exception {
		File file = File.createTempFile("watched", ".txt");
		LFileModificationNotifier notifier = new LFileModificationNotifier();
		notifier.addFile(file);
		// Drains earlier log output so the log read below starts with this notifier's messages.
		LMemoryAppender.take();
		notifier.start(20);
		try {
			write(file, "changed");
			// Pushing the modification time 5 seconds ahead makes the change visible even if the
			// write lands within the same timestamp.
			file.setLastModified(file.lastModified() + 5000);
			// Polls for at most 100 × 20 ms, about two seconds, while the background scan runs.
			for (int wait = 0; wait < 100 && notifier.getModifiedFileInfoList().length == 0; wait++) {
				Thread.sleep(20);
			}
		} finally {
			// Stopping in `finally` keeps the scanner from outliving a failed wait.
			notifier.stop();
		}
		assertEquals(1, notifier.getModifiedFileInfoList().length);
		assertTrue(notifier.getModifiedFileInfoList()[0].toString().contains("- File Path : " + file.getPath()));
		// Refreshing empties the list of reported changes.
		notifier.refreshModifiedFileInfoList();
		assertEquals(0, notifier.getModifiedFileInfoList().length);
		String log = "";
		// Stopping is not immediate, so the log is collected until the scanner reports that
		// scanning has ceased.
		for (int wait = 0; wait < 100 && !log.contains("scanning is ceased"); wait++) {
			Thread.sleep(20);
			log += LMemoryAppender.take();
		}
		assertTrue(log.startsWith("scanning....."));
		try {
			// Registering a file that does not exist fails with COR_FCO_002.
			notifier.addFile(new File(file.getPath() + ".missing"));
			fail();
		} catch (LRuntimeException e) {
			assertTrue(e.getMessage().startsWith("[COR_FCO_002]"));
		}
	}

	@Test
	public void filtersChooseDirectoriesFilesAndExtensions() throws Exception {
		File dir = Files.createTempDirectory("filter").toFile();
		new File(dir, "visible").mkdir();
		new File(dir, ".hidden").mkdir();
		write(new File(dir, "a.txt"), "");
		write(new File(dir, "b.TAR.GZ"), "");
		write(new File(dir, "c.gz"), "");
		write(new File(dir, ".d.log"), "");
		// The default directory filter counts ".hidden"; passing false drops the dot-prefixed
		// directory.
		assertEquals(2, dir.listFiles(new LDirectoryFilter()).length);
		assertEquals(1, dir.listFiles(new LDirectoryFilter(false)).length);
		// Four files are counted; passing false drops ".d.log", leaving three.
		assertEquals(4, dir.listFiles(new LFileOnlyFilter()).length);
		assertEquals(3, dir.listFiles(new LFileOnlyFilter(false)).length);
		// Entries are separated by ';' and matched without regard to case, including the two-part
		// "tar.gz". "c.gz" is left out because only "tar.gz" is listed, giving a.txt, b.TAR.GZ and
		// .d.log.
		assertEquals(3, dir.listFiles(new LExtensionFileFilter("txt;log;tar.gz")).length);
	}
}
