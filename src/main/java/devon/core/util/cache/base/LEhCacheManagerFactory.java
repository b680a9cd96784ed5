package devon.core.util.cache.base;

import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;

import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.CacheManager;

/**
 * Keeps one CacheManager per name in a static map shared by every caller.
 */
public class LEhCacheManagerFactory {
	
	
	private static LEhCacheManagerFactory singleton = null; 
	private static Map<String, CacheManager> cacheManagerMap = new HashMap<String, CacheManager>();
	
	private LEhCacheManagerFactory(){};
	
	public static synchronized LEhCacheManagerFactory getInstance()
	throws DevonException {
		
		if(singleton == null){
			singleton = new LEhCacheManagerFactory();	
		}
		
		return singleton;
	}
	
	public CacheManager getCacheManager() throws DevonException {
		return getCacheManager("default") ;
	}
	
	/**
	 * Synchronized so that concurrent first calls for one name do not each create a manager.
	 */
	public synchronized CacheManager getCacheManager(String managerName)  throws DevonException {
		
		CacheManager manager = cacheManagerMap.get(managerName);
		
		if(manager == null){
			createCacheManager(managerName);
			manager = cacheManagerMap.get(managerName);
		}
		
		return manager;

	}
	
	private void createCacheManager(String managerName) throws DevonException {
		
		CacheManager cacheManager = null;
		LConfiguration config = LConfiguration.getInstance();
		
		String configPath = config.getString("/devon/core/cache/configuration-path", "");
		
		
		cacheManager = CacheManager.create(configPath);
		// A name set in the configuration is kept, and the map key is that name rather than
		// managerName.
		if(!cacheManager.isNamed()){
			cacheManager.setName(managerName);
		}
		
		addCacheManager(cacheManager);
	
	}
	
	public void addCacheManager(CacheManager cacheManager){
		
		// Replaces any manager already stored under the same name.
		cacheManagerMap.put(cacheManager.getName(), cacheManager);
		
	}
	
}
