/*
 * Builds a fresh temporary copy of the tests' home on each use, edits its conf/devon-core.xml as
 * plain text, points DevOnHome at the copy and refreshes the shared settings. restore points back
 * to the tests' home and refreshes again.
 */
package devon.core;

import devon.core.config.LConfiguration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Switches the settings to a changed copy of the tests' home and back, as a caller does with
 * DevOnHome.setHome and LConfiguration.refresh.
 */
public class LTestHome {

	private static final String HOME = System.getProperty("devon.home");

	/**
	 * Copies the tests' home, replaces texts in its conf/devon-core.xml, and refreshes the settings
	 * from the copy.
	 * @param edits pairs of a text and its replacement
	 * @return the copy
	 */
	public static File use(String... edits) throws Exception {
		Path home = Files.createTempDirectory("devonhome");
		try (Stream<Path> paths = Files.walk(Paths.get(HOME))) {
			for (Path path : paths.collect(Collectors.<Path>toList())) {
				// Files.walk lists a directory before its contents, so each directory is made
				// before its files; the root itself maps to the new temporary directory.
				Files.copy(path, home.resolve(Paths.get(HOME).relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		Path core = home.resolve("conf/devon-core.xml");
		String xml = new String(Files.readAllBytes(core), StandardCharsets.UTF_8);
		for (int inx = 0; inx < edits.length; inx += 2) {
			// Edits run in order on the whole text, each replacing every occurrence; an odd count
			// leaves the last text unpaired and throws ArrayIndexOutOfBoundsException.
			xml = xml.replace(edits[inx], edits[inx + 1]);
		}
		Files.write(core, xml.getBytes(StandardCharsets.UTF_8));
		// The home must change before refresh, since load reads DevOnHome.getHome.
		DevOnHome.setHome(home.toString());
		LConfiguration.getInstance().refresh();
		return home.toFile();
	}

	/**
	 * Refreshes the settings from the tests' own home again.
	 */
	public static void restore() throws Exception {
		DevOnHome.setHome(HOME);
		LConfiguration.getInstance().refresh();
	}
}
