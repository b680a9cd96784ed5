/*
 * Chooses the cache adaptor class named at /devon/core/cache/cache-adaptor, with LEhCacheAdaptor
 * as the default. The class is loaded through the thread's context class loader. One instance per
 * class name is kept in a static map, so every caller with the same setting shares one adaptor and
 * its manager state.
 */
package devon.core.util.cache.manager;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.log.LLog;
import devon.core.log.LLogUtils;
import devon.core.util.cache.adaptor.LCacheAdaptorIF;
import devon.core.util.cache.adaptor.LEhCacheAdaptor;

import java.util.HashMap;
import java.util.Map;

public class LCacheAdaptorFactory {

	private static Map cacheAdaptorMap = new HashMap() ;

	public static synchronized LCacheAdaptorIF  createAdapter()  throws DevonException {
		try {
			LConfiguration conf = LConfiguration.getInstance() ;
			String cacheAdapterClass = conf.getString("/devon/core/cache/cache-adaptor", LEhCacheAdaptor.class.getName()) ;
			// If the setting changes, a new class gets its own instance, and the old instance
			// stays in the map.
			LCacheAdaptorIF adapter = (LCacheAdaptorIF) cacheAdaptorMap.get(cacheAdapterClass) ;
			if (adapter == null) {
				ClassLoader classLoader = Thread.currentThread().getContextClassLoader() ;
				Class cacheClass = classLoader.loadClass(cacheAdapterClass);
				// Needs a public no-argument constructor; a class that is not an LCacheAdaptorIF
				// fails the cast and ends up as COR_CAC_003.
				adapter =  (LCacheAdaptorIF) cacheClass.newInstance() ;
				cacheAdaptorMap.put(cacheAdapterClass,adapter);
			}
			return adapter ;
		} catch (DevonException le) {
			throw le ;
		} catch (Exception e) {
			LLog.devon.println(LLogUtils.toDefaultLogForm(LCacheAdaptorFactory.class.getName(),
										"createAdapter(,)", "COR_CAC_003", "Fail to create Adaptere : " + e)) ;
			throw new DevonException("COR_CAC_003", "Fail to create Adaptere", e) ;
		}
	}

}
