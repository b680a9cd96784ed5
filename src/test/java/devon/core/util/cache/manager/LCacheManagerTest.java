/*
 * Tests LCacheManager's static access to ehcache. It covers values kept by key alone or by cache
 * name and key, and whole caches added and removed. It also covers preloading, the reset that
 * follows a settings refresh, and the factory that builds the cache manager from the settings
 * file.
 */
package devon.core.util.cache.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import devon.core.config.LConfiguration;
import devon.core.exception.LRuntimeException;
import devon.core.util.cache.base.LEhCacheManagerFactory;


import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheManager;

import org.junit.Test;

public class LCacheManagerTest {

	@Test
	public void valuesAreKeptAndGivenBackByCache() throws Exception {
		LCacheManager.add("greeting", "hello");
		assertEquals("hello", LCacheManager.get("greeting"));
		LCacheManager.remove("greeting");
		assertNull(LCacheManager.get("greeting"));

		LCacheManager.add("users", "u1", new StringBuilder("kim"));
		LCacheManager.add("users", "u2", "lee");
		// The cached StringBuilder itself is handed back, so toString gives the stored text.
		assertEquals("kim", LCacheManager.get("users", "u1").toString());
		LCacheManager.remove("users", "u2");
		assertNull(LCacheManager.get("users", "u2"));
		LCacheManager.removeAll("users");
		assertNull(LCacheManager.get("users", "u1"));

		LCacheManager.addCache("temp");
		assertEquals("temp", ((Cache) LCacheManager.getCache("temp")).getName());
		LCacheManager.removeCache("temp");
		try {
			LCacheManager.getCache("temp");
			fail();
		} catch (LRuntimeException e) {
			assertEquals("[COR_CAC_003]The cache temp does not exist.", e.getMessage());
		}
	}

	@Test
	public void preloadFillsAndSettingsChangeResets() throws Exception {
		LCacheManager.preLoad();
		assertEquals("Korea", LCacheManager.get("codes", "KR"));
		LCacheManager.add("codes", "JP", "Japan");
		// Refreshing the settings drops the value added by hand and reloads the preloaded ones.
		LConfiguration.getInstance().refresh();
		assertNull(LCacheManager.get("codes", "JP"));
		assertEquals("United States", LCacheManager.get("codes", "US"));
	}

	@Test
	public void factoryMakesTheManagerOfTheSettingsFile() throws Exception {
		// The singleton manager is shut down first; the put and get that follow show LCacheManager
		// still works afterwards.
		CacheManager.getInstance().shutdown();
		CacheManager manager = LEhCacheManagerFactory.getInstance().getCacheManager("main");
		assertEquals("devonCache", manager.getName());
		// The manager named in the settings has no cache called "main".
		assertFalse(manager.cacheExists("main"));
		LCacheManager.add("after", "k", "v");
		assertEquals("v", LCacheManager.get("after", "k"));
	}
}
