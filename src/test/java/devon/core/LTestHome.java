package devon.core;

import devon.core.config.LConfiguration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Switches the settings to a changed copy of the tests' home and back, as a caller does with
 * DevOnHome.setHome and LConfiguration.refresh.
 */
public class LTestHome {

	private static final String HOME = System.getProperty("devon.home");

	/**
	 * Copies the tests' home, replaces text in its conf/devon-core.xml, and refreshes the settings
	 * from the copy.
	 * @return the copy
	 */
	public static File use(String text, String replacement) throws Exception {
		Path home = Files.createTempDirectory("devonhome");
		try (Stream<Path> paths = Files.walk(Paths.get(HOME))) {
			for (Path path : paths.collect(Collectors.<Path>toList())) {
				Files.copy(path, home.resolve(Paths.get(HOME).relativize(path).toString()));
			}
		}
		Path core = home.resolve("conf/devon-core.xml");
		String xml = new String(Files.readAllBytes(core), StandardCharsets.UTF_8);
		Files.write(core, xml.replace(text, replacement).getBytes(StandardCharsets.UTF_8));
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
