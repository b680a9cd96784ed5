/*
 * Tests the configuration layer: the XML settings read by path from the shared LConfiguration
 * instance, the property files in LPropertyConfiguration, the core validator and the XML resource
 * helpers. Both configuration objects are process-wide singletons that tell Observers when they
 * refresh. Tests that change the home's files therefore wrap LTestHome.use in try/finally with
 * LTestHome.restore, and they remove their observers, so that later tests see the original values.
 */
package devon.core.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.DevOnHome;
import devon.core.LCoreConfigValidator;
import devon.core.LTestHome;
import devon.core.config.property.LPropertyConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LRuntimeException;
import devon.core.log.LMemoryAppender;
import devon.core.util.LConfigUtil;
import devon.core.util.xml.LXPathUtils;
import devon.core.util.xml.LXmlResource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;
import java.util.Properties;

import org.junit.Test;
import org.w3c.dom.Document;

public class LConfigurationTest {

	@Test
	public void settingsAreReadByPathFromTheRootAndTheModuleFile() throws Exception {
		LConfiguration conf = LConfiguration.getInstance();
		// The segment in angle brackets picks one appender out of several elements with the same
		// tag.
		assertEquals("1KB", conf.get("/devon/core/log/appender<sizeFile>/size"));
		// An element that exists but is empty reads as "", not null.
		assertEquals("", conf.get("/devon/core/log/appender<sizeFile>/file-date"));
		// Paths also resolve without a leading slash.
		assertEquals("1,2627", conf.get("devon/framework/persistent/auto-dao/sql-exception-translator/duplicate-code"));
		// This path yields the absolute path of the core settings file under the home.
		assertEquals(new File(DevOnHome.getHome(), "conf/devon-core.xml").getPath(), conf.get("/devon/core/src"));
		assertEquals("UTF-8", conf.getString("/devon/core/encoding", "x"));
		assertEquals("x", conf.getString("/devon/core/nothing", "x"));
		assertFalse(conf.getBoolean("/devon/core/log/logger<disabled>/enabled", true));
		assertTrue(conf.getBoolean("/devon/core/encoding", true));
		// The typed getters return the default when the value is absent or does not parse, so
		// "UTF-8" read as an int with default 5 gives 5.
		assertEquals(0, conf.getInt("/devon/core/trace/mode", 5));
		assertEquals(5, conf.getInt("/devon/core/encoding", 5));
		assertEquals(3, conf.getNodeList("/devon/core/trace/layers/layer").getLength());
		// A path that matches nothing gives an empty node list, not null.
		assertEquals(0, conf.getNodeList("/devon/core/nothing").getLength());
		assertArrayEquals(new String[] { "aes", "aria" }, conf.getAttributeValues("/devon/core/cryptos/crypto", "name"));
		assertEquals(3, LXPathUtils.evalToNodeList(conf.getDefaultDoc(), "/devon/core/trace/layers/layer").getLength());
		assertEquals("UTF-8", LConfigUtil.getEncoding());
		// A malformed path expression surfaces as a DevonException carrying COR_CNF_001.
		try {
			conf.get("/devon/core/[");
			fail();
		} catch (DevonException e) {
			assertEquals("COR_CNF_001", e.getCode());
		}
	}

	@Test
	public void refreshReadsTheFilesAgainAndTellsTheObservers() throws Exception {
		List<Object> notified = new ArrayList<Object>();
		LConfiguration conf = LConfiguration.getInstance();
		// The observer records the observable, which the assertion expects to be the configuration
		// itself, notified exactly once.
		Observer observer = (observable, arg) -> notified.add(observable);
		conf.addObserver(observer);
		try {
			// The new value is visible without an explicit refresh call, and the observer was told
			// of it.
			LTestHome.use("<encoding>UTF-8</encoding>", "<encoding>EUC-KR</encoding>");
			assertEquals("EUC-KR", conf.get("/devon/core/encoding"));
			assertEquals(Arrays.asList(conf), notified);
		} finally {
			// Restoring inside finally puts UTF-8 back even if an assertion fails, and removing
			// the observer stops it collecting notices from other tests.
			LTestHome.restore();
			conf.deleteObserver(observer);
		}
		assertEquals("UTF-8", conf.get("/devon/core/encoding"));
	}

	@Test
	public void validatorLogsSchemaProblemsAndMissingDirectories() throws Exception {
		try {
			// The altered home holds a mode value of 7, an unknown element and a base target
			// directory that does not exist, so the validator has three problems to report.
			LTestHome.use("<mode>0</mode>", "<mode>7</mode><unknown/>", "target/test-logs<", "target/missing<");
			// The buffer is emptied first so that only the validator's own output is checked.
			LMemoryAppender.take();
			new LCoreConfigValidator().validate();
			String log = LMemoryAppender.take();
			assertTrue(log, log.matches("(?s).*In line \\d+ and column \\d+, .*mode.*"));
			assertTrue(log, log.matches("(?s).*In line \\d+ and column \\d+, .*unknown.*"));
			assertTrue(log, log.contains("The directory target/missing set at /devon/core/log/base-target does not exist."));
			assertTrue(log, log.contains("The encoding of the sources and resources is UTF-8."));
		} finally {
			LTestHome.restore();
		}
	}

	@Test
	public void validatorPassesTheTestsHome() throws Exception {
		// The directory must exist; otherwise the validator would report a missing base target, as
		// in the test above, and the exact expected output would not match.
		new File("target/test-logs").mkdirs();
		LMemoryAppender.take();
		new LCoreConfigValidator().validate();
		assertEquals("\n### devon-core.xml ###\nThe encoding of the sources and resources is UTF-8.\n", LMemoryAppender.take());
	}

	@Test
	public void propertiesLoadFromTheHomeWithTypedGetters() throws Exception {
		LPropertyConfiguration properties = LPropertyConfiguration.getInstance();
		// The charset is given explicitly so that the Korean value decodes correctly.
		Properties loaded = properties.load("conf/test.properties", "UTF-8");
		assertEquals("안녕하세요", loaded.getProperty("greeting"));
		assertEquals("안녕하세요", properties.getString("greeting", "x"));
		assertEquals("x", properties.getString("empty", "x"));
		assertEquals(42, properties.getInt("answer", 0));
		// A value that is not numeric yields the default.
		assertEquals(0, properties.getInt("greeting", 0));
		assertEquals(42L, properties.getLong("answer", 0L));
		assertEquals(1.5f, properties.getFloat("ratio", 0f), 0f);
		assertEquals(1.5, properties.getDouble("ratio", 0), 0);
		assertTrue(properties.getBoolean("flag", false));
		assertTrue(properties.getBoolean("answer", true));
		// The same Properties object that load returned is kept and handed back.
		assertTrue(loaded == properties.getProperties("conf/test.properties"));
		properties.unload("conf/test.properties");
		// After unload, the file's keys are no longer found.
		assertNull(properties.get("greeting"));
		try {
			properties.load("conf/missing.properties");
			fail();
		} catch (LRuntimeException e) {
			// A missing file fails with an LRuntimeException whose message begins with the
			// bracketed code.
			assertTrue(e.getMessage().startsWith("[COR_CNF_015]"));
		}
	}

	@Test
	public void propertiesRefreshReadsAChangedFileAndTellsTheObservers() throws Exception {
		File file = File.createTempFile("refresh", ".properties");
		Files.write(file.toPath(), "name=old".getBytes(StandardCharsets.ISO_8859_1));
		LPropertyConfiguration properties = LPropertyConfiguration.getInstance();
		List<Object> notified = new ArrayList<Object>();
		Observer observer = (observable, arg) -> notified.add(arg);
		properties.addObserver(observer);
		try {
			properties.load(file.getPath(), "ISO-8859-1");
			Files.write(file.toPath(), "name=new".getBytes(StandardCharsets.ISO_8859_1));
			// The modification time is moved 2 seconds ahead so the rewrite still counts as a
			// change where file times are coarse.
			file.setLastModified(file.lastModified() + 2000);
			properties.refresh(file.getPath());
			assertEquals("new", properties.get("name"));
			// The observer's argument is the path of the refreshed file.
			assertEquals(Arrays.asList((Object) file.getPath()), notified);
		} finally {
			properties.deleteObserver(observer);
			// unload() with no path drops every loaded file, so name is null afterwards.
			properties.unload();
		}
		assertNull(properties.get("name"));
	}

	@Test
	public void xmlResourcesAreReadAsDocumentAndText() throws Exception {
		Document doc = LXmlResource.getDocumentFromMyClassLoader("xml/sample.xml");
		assertEquals("둘", LXPathUtils.evalToString(doc, "item[@id='2']"));
		assertEquals(3, LXPathUtils.evalToNodeList(doc, "item").getLength());
		assertEquals("items", LXPathUtils.selectSingleNode(doc, "/items").getNodeName());
		// A resource that is missing gives null instead of throwing.
		assertNull(LXmlResource.getDocumentFromMyClassLoader("xml/missing.xml"));
		String text = LXmlResource.getXmlStringFromMyClassLoader("xml/sample.xml");
		assertEquals(new String(Files.readAllBytes(new File("src/test/resources/xml/sample.xml").toPath()), StandardCharsets.UTF_8), text);
		// The text equals the file decoded as UTF-8 and contains no replacement character, so the
		// Korean content decoded cleanly.
		assertFalse(text.contains("\uFFFD"));
	}
}
