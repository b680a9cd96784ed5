/*
 * Round-trips a directory and single or several files through the ZIP, tar+gzip and tar+bzip2
 * modes of `LCompressUtils`. It checks contents by relative path, the name given when a target
 * already exists, how overwrite behaves, and the error code for each wrong suffix, mode or input.
 * `contents()` maps relative paths to UTF-8 text, so two trees compare equal only when they hold
 * the same files with the same text. Empty directories are not compared. `assertCode` expects
 * every failure as an `LRuntimeException` whose message starts with the bracketed code.
 */
package devon.core.util.file.compress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.exception.LRuntimeException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.junit.Test;

public class LCompressTest {

	private static File tree() throws Exception {
		File root = Files.createTempDirectory("tree").toFile();
		new File(root, "sub").mkdirs();
		// The Korean file name checks that non-ASCII entry names survive each format.
		Files.write(new File(root, "한글.txt").toPath(), "가나다".getBytes(StandardCharsets.UTF_8));
		Files.write(new File(root, "sub/b.txt").toPath(), "bb".getBytes(StandardCharsets.UTF_8));
		return root;
	}

	/** relative path to content of every file below dir */
	private static Map<String, String> contents(File dir) throws Exception {
		Map<String, String> contents = new TreeMap<String, String>();
		try (Stream<Path> paths = Files.walk(dir.toPath())) {
			// Only regular files are kept, and paths are relative to `dir`, so trees extracted
			// into different places can be compared.
			for (Object each : paths.filter(Files::isRegularFile).toArray()) {
				Path path = (Path) each;
				contents.put(dir.toPath().relativize(path).toString(), new String(Files.readAllBytes(path), StandardCharsets.UTF_8));
			}
		}
		return contents;
	}

	private static File out() throws Exception {
		return Files.createTempDirectory("out").toFile();
	}

	@Test
	public void directoriesGoThroughEachModeAndComeBackEqual() throws Exception {
		File root = tree();
		File work = out();
		File zip = LCompressUtils.compress(root, new File(work, "tree.zip"), LCompressUtils.ZIP);
		File zipped = out();
		// A directory archive reports one extracted entry, while the two-file archive below
		// reports two.
		assertEquals(1, LCompressUtils.extract(zip, zipped, LCompressUtils.ZIP).length);
		assertEquals(contents(root), contents(zipped));

		// A directory in GZIP mode needs the ".tar.gz" suffix; a plain ".gz" target gives
		// COR_CPR_007 below.
		File gz = LCompressUtils.compress(root, new File(work, "tree.tar.gz"), LCompressUtils.GZIP);
		File gunzipped = out();
		LCompressUtils.extract(gz, gunzipped, LCompressUtils.GZIP);
		assertEquals(contents(root), contents(gunzipped));

		File bz2 = LCompressUtils.compress(root, new File(work, "tree.tar.bz2"), LCompressUtils.BZIP2);
		File bunzipped = out();
		LCompressUtils.extract(bz2, bunzipped, LCompressUtils.BZIP2);
		assertEquals(contents(root), contents(bunzipped));
		// The intermediate tar made for the tar+gzip and tar+bzip2 archives is not left in the
		// work directory.
		assertFalse(new File(work, "tree.tar").exists());
		// A bare relative name has no parent directory; compressing into it must still work, and
		// the archive is removed afterwards.
		File bare = LCompressUtils.compress(root, new File("bare.tar.gz"), LCompressUtils.GZIP);
		assertTrue(bare.delete());
	}

	@Test
	public void singleAndSeveralFilesWithAndWithoutOverwrite() throws Exception {
		File root = tree();
		// The dot in the directory name checks that the replacement name below is built from the
		// file name alone.
		File work = new File(out(), "my.data");
		work.mkdirs();
		File file = new File(root, "sub/b.txt");
		File gz = new File(work, "b.txt.gz");
		assertEquals(gz, LCompressUtils.compress(file, gz, LCompressUtils.GZIP));
		// Without overwrite, an existing target is kept and a new file is made in the same
		// directory. Its name has 17 digits in brackets inserted before the first dot of the file
		// name.
		File again = LCompressUtils.compress(file, gz, LCompressUtils.GZIP);
		assertEquals(work, again.getParentFile());
		assertTrue(again.getName(), again.getName().matches("b\\[\\d{17}\\]\\.txt\\.gz"));
		// With overwrite the original target name is returned.
		assertEquals(gz, LCompressUtils.compress(file, gz, LCompressUtils.GZIP, true));
		File plain = new File(work, "b.txt");
		LCompressUtils.extract(gz, plain, LCompressUtils.GZIP);
		assertEquals("bb", new String(Files.readAllBytes(plain.toPath()), StandardCharsets.UTF_8));

		File[] files = { new File(root, "한글.txt"), file };
		// Several files become bare top-level entries, so they unpack directly into the target
		// directory.
		File bz2 = LCompressUtils.compress(files, new File(work, "two.tar.bz2"), LCompressUtils.BZIP2, true);
		File unpacked = out();
		LCompressUtils.extract(bz2, unpacked, LCompressUtils.BZIP2);
		assertEquals("가나다", new String(Files.readAllBytes(new File(unpacked, "한글.txt").toPath()), StandardCharsets.UTF_8));
		File zip = LCompressUtils.compress(files, new File(work, "two.zip"), LCompressUtils.ZIP);
		File unzipped = out();
		assertEquals(2, LCompressUtils.extract(zip, unzipped, LCompressUtils.ZIP).length);
		assertTrue(new File(unzipped, "b.txt").exists());
	}

	@Test
	public void overwriteReplacesATargetThatLooksUpToDate() throws Exception {
		File root = tree();
		File work = out();
		File zip = LCompressUtils.compress(root, new File(work, "tree.zip"), LCompressUtils.ZIP);
		new File(root, "sub/b.txt").delete();
		// The archive is newer than every source here. The deleted file must still be gone after
		// recompressing, so overwrite rebuilds the archive instead of skipping it or keeping old
		// entries.
		LCompressUtils.compress(root, zip, LCompressUtils.ZIP, true);
		File unzipped = out();
		LCompressUtils.extract(zip, unzipped, LCompressUtils.ZIP);
		assertEquals(contents(root), contents(unzipped));

		File first = new File(work, "first.txt");
		File older = new File(work, "older.txt");
		Files.write(first.toPath(), "first".getBytes(StandardCharsets.UTF_8));
		Files.write(older.toPath(), "older".getBytes(StandardCharsets.UTF_8));
		// Making the second source a minute older means a date-based skip would keep the first
		// archive.
		older.setLastModified(first.lastModified() - 60000);
		int[] modes = { LCompressUtils.GZIP, LCompressUtils.BZIP2 };
		for (int mode : modes) {
			File packed = new File(work, mode == LCompressUtils.GZIP ? "p.gz" : "p.bz2");
			LCompressUtils.compress(first, packed, mode);
			LCompressUtils.compress(older, packed, mode, true);
			File plain = new File(work, "plain.txt");
			Files.write(plain.toPath(), "newer".getBytes(StandardCharsets.UTF_8));
			// The extraction target is set a minute newer than the archive, yet overwrite must
			// still replace it with the archived "older" text.
			plain.setLastModified(packed.lastModified() + 60000);
			LCompressUtils.extract(packed, plain, mode, true);
			assertEquals("older", new String(Files.readAllBytes(plain.toPath()), StandardCharsets.UTF_8));
		}
		File mine = new File(work, "mine.tar");
		// This file has the name an intermediate tar for "mine.tar.bz2" would have. It must keep
		// its content through both compression and extraction.
		Files.write(mine.toPath(), "mine".getBytes(StandardCharsets.UTF_8));
		File packed = LCompressUtils.compress(root, new File(work, "mine.tar.bz2"), LCompressUtils.BZIP2, true);
		LCompressUtils.extract(packed, out(), LCompressUtils.BZIP2, true);
		assertEquals("mine", new String(Files.readAllBytes(mine.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void wrongSuffixesAndModesGiveTheirCodes() throws Exception {
		File root = tree();
		File file = new File(root, "sub/b.txt");
		File work = out();
		// A suffix no mode knows fails with COR_CPR_005. A ".zip" target under GZIP fails with
		// 006. A directory with a plain ".gz" fails with 007, while ".gz" under BZIP2 gives 008
		// and a directory with a plain ".bz2" gives 009.
		assertCode("COR_CPR_005", () -> LCompressUtils.compress(file, new File(work, "b.rar"), LCompressUtils.ZIP));
		assertCode("COR_CPR_006", () -> LCompressUtils.compress(file, new File(work, "b.zip"), LCompressUtils.GZIP));
		assertCode("COR_CPR_007", () -> LCompressUtils.compress(root, new File(work, "tree.gz"), LCompressUtils.GZIP));
		assertCode("COR_CPR_008", () -> LCompressUtils.compress(file, new File(work, "b.gz"), LCompressUtils.BZIP2));
		assertCode("COR_CPR_009", () -> LCompressUtils.compress(root, new File(work, "tree.bz2"), LCompressUtils.BZIP2));
		// Nine is not one of the mode constants.
		assertCode("COR_CPR_011", () -> LCompressUtils.compress(file, new File(work, "b.zip"), 9));
		// The gzip class used directly rejects a directory with COR_CPR_012, and rejects an array
		// of files below with COR_CPR_003.
		assertCode("COR_CPR_012", () -> new LGZipCompress().compress(root, new File(work, "tree.gz"), false));
		assertCode("COR_CPR_013", () -> new LBZip2Compress().extract(new File(work, "b.bz2"), work, false));
		assertCode("COR_CPR_014", () -> LCompressUtils.extract(new File(work, "b.zip"), file, LCompressUtils.ZIP));
		assertCode("COR_CPR_003", () -> new LGZipCompress().compress(new File[] { file }, new File(work, "b.gz"), false));
		File missing = new File(work, "missing.txt");
		// A missing source gives COR_CPR_015 whether it is passed alone or inside an array.
		assertCode("COR_CPR_015", () -> LCompressUtils.compress(missing, new File(work, "m.zip"), LCompressUtils.ZIP));
		assertCode("COR_CPR_015", () -> LCompressUtils.compress(new File[] { file, missing }, new File(work, "m.tar.gz"), LCompressUtils.GZIP));
		// The failed tar+gzip call leaves no intermediate tar behind.
		assertFalse(new File(work, "m.tar").exists());
		// No entry named by the current thread's hash code is left in the user's home directory.
		assertFalse(new File(System.getProperty("user.home"), String.valueOf(Thread.currentThread().hashCode())).exists());
	}

	private void assertCode(String code, Runnable call) {
		try {
			call.run();
			// `fail` throws an `AssertionError`, which the `LRuntimeException` catch does not
			// take, so a call that does not throw still fails the test.
			fail(code);
		} catch (LRuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("[" + code + "]"));
		}
	}
}
