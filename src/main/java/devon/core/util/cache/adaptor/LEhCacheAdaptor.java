/*
 * Stores, reads and removes values in Ehcache caches that are named by a spec string. The Ehcache
 * manager is built lazily from a configured settings path, and it is built again whenever it is
 * found shut down. The add and get methods create the named cache first when it is missing. The
 * remove, removeAll and getCache methods do not create it, so for an unknown spec they fail in
 * getEhCache with COR_CAC_003. Ehcache failures are rethrown as DevonException codes through
 * LExceptionPitcher. All methods share the manager field, and only addCache is synchronized.
 */
package devon.core.util.cache.adaptor;

import devon.core.DevOnHome;
import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.exception.LRuntimeException;
import devon.core.util.LNullUtils;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;
import net.sf.ehcache.Status;

public class LEhCacheAdaptor implements LCacheAdaptorIF {
	
	/**
	 * Stays null until the first call; getEhCacheManager fills it, and fills it again after a
	 * shutdown.
	 */
	CacheManager manager = null;
	
	public void add (String spec, String key, Object value) throws DevonException {
		// Creating the cache first lets the first add to a new spec succeed instead of failing in
		// getEhCache.
		addCache(spec);
	    Element newElement = new Element(key, value);
	    getEhCache(spec).put(newElement);
	}
	
	public void add(String key, Object value) throws DevonException {
		add("defaultCache", key, value);
	}
	
	public void remove(String spec, String key) throws DevonException {
		try {
			// No addCache here, so removing from an unknown spec raises an error instead of
			// creating an empty cache.
			getEhCache(spec).remove(key);
		} catch (IllegalStateException ise) {
			LExceptionPitcher.throwDevonException("COR_CAC_002",getClass(),	"remove(String spec, String key)",ise);
		} catch (Exception e) {
			LExceptionPitcher.throwDevonException("COR_CAC_007",getClass(),	"remove(String spec, String key)",e);
		}		
	}
	
	public void remove(String key) throws DevonException {
		remove("defaultCache", key);
	}
	
	public void removeAll(String spec) throws DevonException {
		try {
			getEhCache(spec).removeAll();
	    } catch (CacheException ce) {
			LExceptionPitcher.throwDevonException("COR_CAC_001",getClass(),	"createEhCaheManager()",ce);
    	} catch (IllegalStateException ise) {
			LExceptionPitcher.throwDevonException("COR_CAC_002",getClass(),	"removeAll(String spec)",ise);
		} catch (Exception e) {
			LExceptionPitcher.throwDevonException("COR_CAC_007",getClass(),	"removeAll(String spec)",e);
		}	    
	}
	
	public Object get(String spec, String key) throws DevonException {
		// Because the cache is created first, reading from an unknown spec returns null instead of
		// throwing.
		addCache(spec);
		Cache cache = getEhCache(spec);
		Element element = cache.get(key);
		if(element == null){
			return null;
		}
		// Ehcache's getValue only works for serializable values, while getObjectValue returns the
		// value in either case.
		if(element.isSerializable()){
			return element.getValue();
		}else{		
			return element.getObjectValue();
		}
	}
	
	public Object get(String key) throws DevonException {
		return get("defaultCache", key);
	}
	
	public void reset() throws DevonException {
	    // getEhCacheManager may first build a manager only so that it can shut it down. The new
	    // manager is built from the settings file, so caches added at runtime and their entries do
	    // not carry over.
	    getEhCacheManager().shutdown();
	    createManager() ;	
   	}
	
    /**
     * Synchronized so that two threads cannot both see the cache as missing and both add it;
     * Ehcache rejects a second cache with the same name through a CacheException.
     */
    public synchronized void addCache (String spec) throws DevonException {
    	try {
	    	if(!getEhCacheManager().cacheExists(spec)){
	    		// Relies on the field having just been set by the getEhCacheManager call in the
	    		// condition.
	    		manager.addCache(spec);
	    	}
		}  catch (CacheException ce) {
			LExceptionPitcher.throwDevonExceptionWithoutCode(ce.getMessage(),	getClass(), "addCache(String spec)",ce);
		} catch (IllegalStateException ise) {
			LExceptionPitcher.throwDevonException("COR_CAC_002",getClass(),	"addCache(String spec)",ise);
		} catch (Exception e) {
			LExceptionPitcher.throwDevonException("COR_CAC_005",getClass(),	"addCache(String spec)",e);
		}	    	
    }
    
    /**
     * Removing a spec that does not exist does nothing.
     */
    public void removeCache(String spec)  throws DevonException {
    	try {
	    	if(getEhCacheManager().cacheExists(spec)){
	    		manager.removeCache(spec);
	    	}
		} catch (IllegalStateException ise) {
			LExceptionPitcher.throwDevonException("COR_CAC_002",getClass(),	"removeCache(String spec)",ise);
		}   	
    }
    
    public Cache getCache(String spec)  throws DevonException {
    	return getEhCache(spec);
    }
    
    
    
	/**
	 * The LRuntimeException catch rethrows the missing-cache error unchanged, so the general catch
	 * does not wrap it as COR_CAC_004.
	 */
	private Cache getEhCache(String spec) throws DevonException {
		Cache cache = null;
		try {
			if(getEhCacheManager().cacheExists(spec)){
				cache = manager.getCache(spec);
			}else{
				LExceptionPitcher.throwRuntimeException("COR_CAC_003",new String[]{spec},	getClass(), "getEhCache(String spec)");
			}
		} catch (IllegalStateException ise) {
			LExceptionPitcher.throwDevonException("COR_CAC_002",getClass(),	"getEhCache(String spec",ise);
		} catch (LRuntimeException re) {
			throw re;
		} catch (Exception e) {
			LExceptionPitcher.throwDevonException("COR_CAC_004",getClass(),	"getEhCache(String spec)",e);
		}
		return cache;
	}
	
	/**
	 * Reads the Ehcache settings file from /devon/core/cache/configuration-path.
	 * @return the path, "#home" at its start standing for the home
	 * @throws DevonException COR_CAC_012 when the path is not set
	 */
	public static String getConfigurationPath() throws DevonException {
		LConfiguration cacheConf = LConfiguration.getInstance();
		String configurationPath = cacheConf.getString("/devon/core/cache/configuration-path", "");
		// A missing setting and an empty one both end up here, because the default value is "".
		if("".equals(configurationPath)){
			LExceptionPitcher.throwDevonException("COR_CAC_012",LEhCacheAdaptor.class, "getConfigurationPath()");
		}

		// Only the first "#home" is replaced, and backslashes in the home become slashes. For
		// example, "#home/cache/ehcache.xml" with home "C:\devon" becomes
		// "C:/devon/cache/ehcache.xml".
		if(configurationPath.matches(".*\\#home.*")){
			configurationPath = configurationPath.replaceFirst("\\#home", DevOnHome.getHome().replaceAll("\\\\", "/"));
		} 			
		
		return configurationPath;
	}

	private CacheManager getEhCacheManager() throws DevonException {
		
		if(LNullUtils.isNull(manager) ||Status.STATUS_SHUTDOWN.equals(manager.getStatus())){
			createManager() ;
		}
		
		return manager;
	}

	private void createManager() throws DevonException {
		try {
			// CacheManager.create returns the Ehcache singleton when one is already running, so
			// the path matters only when no manager exists yet.
			manager = CacheManager.create(getConfigurationPath());
		} catch (CacheException ce) {
			LExceptionPitcher.throwDevonException("COR_CAC_001",getClass(),	"createEhCaheManager()",ce);
    	} 
	}
}
