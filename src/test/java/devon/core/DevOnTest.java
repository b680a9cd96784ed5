/*
 * Tests DevOn and DevOnHome against the home named by the devon.home property. Besides the home
 * switch, the start message and a refused compare type, one test packs the compiled classes into a
 * temporary jar with a dated Implementation-Version. It then loads DevOn from that jar through a
 * separate class loader and checks what compareVersion reports.
 */
package devon.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.exception.LRuntimeException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

public class DevOnTest {

	@Test
	public void homeComesFromThePropertyOrSetHome() {
		String home = System.getProperty("devon.home");
		assertEquals(home, DevOnHome.getHome());
		DevOnHome.setHome("/elsewhere");
		assertEquals("/elsewhere", DevOnHome.getHome());
		// setHome(null) must bring back the property's home, which also leaves later tests on it.
		DevOnHome.setHome(null);
		assertEquals(home, DevOnHome.getHome());
	}

	@Test
	public void printStartMessageShowsVersionLibraryAndHome() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush keeps the captured text complete, and the finally restores the real System.out
		// even if printStartMessage throws.
		System.setOut(new PrintStream(buffer, true));
		try {
			DevOn.printStartMessage();
		} finally {
			System.setOut(out);
		}
		String message = buffer.toString();
		assertTrue(message.startsWith("Starting DevOn Core ..."));
		assertTrue(message.contains("DevOn Core Library: " + DevOn.getLibraryPath()));
		assertTrue(message.contains("HomeDir: " + DevOnHome.getHome()));
		// Outside a jar the library path is expected to be the class directory holding
		// DevOn.class.
		assertTrue(new File(DevOn.getLibraryPath(), "devon/core/DevOn.class").isFile());
	}

	@Test
	public void badCompareTypeIsRefused() throws Exception {
		try {
			DevOn.compareVersion(3);
			fail();
		} catch (LRuntimeException e) {
			assertTrue(e.getMessage().startsWith("[COR_DVN_001]"));
		}
	}

	/**
	 * The library packed as a jar with a dated version, loaded as a caller's class loader would.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void compareVersionListsTheClassesOfTheJar() throws Exception {
		// Today's date goes into the jar's version text, which the test then expects back as the
		// last date entry.
		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		File jar = File.createTempFile("devon-core", ".jar");
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
		manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "1.0.0-" + today);
		Path classes = Paths.get(DevOn.getLibraryPath());
		List<Path> files;
		try (Stream<Path> paths = Files.walk(classes)) {
			files = paths.filter(Files::isRegularFile).collect(Collectors.<Path>toList());
		}
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
			for (Path file : files) {
				// Entries are named relative to the classes directory with '/' separators, as jar
				// names need, so DevOn.class lands at devon/core/DevOn.class on any platform.
				out.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
				out.write(Files.readAllBytes(file));
			}
		}
		// The parent is the system loader's parent, so the test classpath is bypassed and DevOn
		// comes from the jar rather than from the class directory.
		ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, ClassLoader.getSystemClassLoader().getParent());
		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(loader);
		try {
			Class<?> devOn = loader.loadClass("devon.core.DevOn");
			// Reflection is needed because this DevOn is a different class from the one the test
			// compiled against.
			assertEquals(jar.getPath(), devOn.getMethod("getLibraryPath").invoke(null));
			Map<Object, List<Object>> all = (Map<Object, List<Object>>) devOn.getMethod("compareVersion", int.class).invoke(null, DevOn.COMPARE_VERSION_ALL);
			Map<Object, List<Object>> notMatching = (Map<Object, List<Object>>) devOn.getMethod("compareVersion", int.class).invoke(null, DevOn.COMPARE_VERSION_NOTMATCH);
			long classCount = files.stream().filter(file -> file.toString().endsWith(".class")).count();
			// The expected lists hold one entry per class file plus a last entry for the jar: with
			// 40 classes, "name" has 41 entries, and index 40 holds the jar path, its version in
			// "date" and 40 in "desc".
			assertEquals(classCount + 1, all.get("name").size());
			assertTrue(all.get("name").contains("devon/core/DevOn.class"));
			assertEquals(Boolean.TRUE, all.get("desc").get(0));
			assertEquals(jar.getPath(), all.get("name").get((int) classCount));
			assertEquals("1.0.0-" + today, all.get("date").get((int) classCount));
			assertEquals((int) classCount, all.get("desc").get((int) classCount));
			assertEquals(1, notMatching.get("name").size());
		} finally {
			// Restoring the previous context loader keeps the jar loader from reaching later
			// tests.
			Thread.currentThread().setContextClassLoader(previous);
		}
	}
}
