/*
 * Keeps Ehcache managers in a static map keyed by manager name. A manager is built from the
 * adaptor's configured settings path the first time its name is looked up. If the settings file
 * does not name the manager, it gets the requested name. The map key is always the manager's own
 * name, so it can differ from the requested name when the settings file names the manager.
 */
package devon.core.util.cache.base;

import devon.core.exception.DevonException;
import devon.core.util.cache.adaptor.LEhCacheAdaptor;

import java.util.HashMap;
import java.util.Map;

import net.sf.ehcache.CacheManager;

public class LEhCacheManagerFactory {
	
	
	/**
	 * Created on first getInstance; the constructor is private, so this is the only instance.
	 */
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
		// Uses the name "default".
		return getCacheManager("default") ;
	}
	
	public synchronized CacheManager getCacheManager(String managerName)  throws DevonException {
		
		CacheManager manager = cacheManagerMap.get(managerName);
		
		if(manager == null){
			manager = createCacheManager(managerName);
		}
		
		return manager;

	}
	
	private CacheManager createCacheManager(String managerName) throws DevonException {
		
		CacheManager cacheManager = null;
		// Read as the adaptor reads it: "#home" stands for the home, and an empty path is refused.
		String configPath = LEhCacheAdaptor.getConfigurationPath();
		
		
		// Because CacheManager.create returns a running singleton, this can be the same manager
		// that LEhCacheAdaptor uses.
		cacheManager = CacheManager.create(configPath);
		if(!cacheManager.isNamed()){
			cacheManager.setName(managerName);
		}
		
		addCacheManager(cacheManager);
		return cacheManager;
	
	}
	
	/**
	 * A manager whose name is already in the map replaces the earlier entry.
	 */
	public void addCacheManager(CacheManager cacheManager){
		
		cacheManagerMap.put(cacheManager.getName(), cacheManager);
		
	}
	
}
