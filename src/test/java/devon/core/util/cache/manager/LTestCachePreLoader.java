/*
 * Preloader used by the cache tests; its preLoad puts two entries into the "codes" cache through
 * LCacheManager.
 */
package devon.core.util.cache.manager;

import devon.core.exception.DevonException;

/**
 * A caller's preloader for the tests: it puts the code table into the "codes" cache.
 */
public class LTestCachePreLoader extends LAbstractCachePreLoader {

	public void preLoad() throws DevonException {
		LCacheManager.add("codes", "KR", "Korea");
		LCacheManager.add("codes", "US", "United States");
	}
}
