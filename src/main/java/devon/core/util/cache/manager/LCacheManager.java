/*
 * Gives static access to the cache: each call gets the shared adaptor from LCacheAdaptorFactory
 * and delegates to it. When the class loads, one instance registers as an observer of
 * LConfiguration. A configuration notification then runs refresh, which resets the adaptor and
 * runs the configured preloader. The class also holds a settings file path, which defaults to the
 * cache folder under the home and can be set with "#home" in it.
 */
package devon.core.util.cache.manager;

import devon.core.DevOnHome;
import devon.core.config.LConfiguration;
import devon.core.exception.DevonException;
import devon.core.exception.LExceptionPitcher;
import devon.core.log.LLog;
import devon.core.log.LLogUtils;
import devon.core.util.LClassUtils;
import devon.core.util.LNullUtils;
import devon.core.util.cache.adaptor.LCacheAdaptorIF;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

public class LCacheManager implements Observer {

	static {
		// Static blocks run in text order, so the observer is registered before filePath gets its
		// default.
		new LCacheManager();
	}
	
	private static String filePath ;

	
	
	private LCacheManager() {
		
		try {
			LConfiguration conf = LConfiguration.getInstance() ;
			conf.addObserver(this);
		} catch (DevonException e) {
			// The class still loads, but without the observer configuration changes will not
			// trigger refresh.
			System.err.println(LLogUtils.toDefaultLogForm(
					this.getClass().getName(),
					"LCacheManager()",
					"COR_CAC_011",
					LLogUtils.getBundleMessage("COR_CAC_011")));
		}
	}
	
	static {
		filePath = DevOnHome.getHome() + "/cache/devon-cache.xml" ;
	}
	
	
	public static void add(String key, Object value) throws DevonException {
		LCacheAdaptorIF cacheAdapter = LCacheAdaptorFactory.createAdapter() ;
		cacheAdapter.add(key, value);
	}
	
	public static void add(String spec, String key, Object value) throws DevonException {
		LCacheAdaptorIF cacheAdapter = LCacheAdaptorFactory.createAdapter() ;
		cacheAdapter.add(spec, key, value);
	}
	
	public static void remove(String key) throws DevonException {
		LCacheAdaptorIF cacheAdapter = LCacheAdaptorFactory.createAdapter() ;
		cacheAdapter.remove(key);
	}	
	
	public static void remove(String spec, String key) throws DevonException {
		LCacheAdaptorIF cacheAdapter = LCacheAdaptorFactory.createAdapter() ;
		cacheAdapter.remove(spec, key);
	}
	
	public static void removeAll(String spec) throws DevonException {
		LCacheAdaptorIF cacheAdapter = LCacheAdaptorFactory.createAdapter() ;
		cacheAdapter.removeAll(spec);
	}
	
	public static Object get(final String key) throws DevonException {
		LCacheAdaptorIF cacheAdapter = LCacheAdaptorFactory.createAdapter() ;
		return cacheAdapter.get(key);
	}
	
	public static Object get(String spec,final String key) throws DevonException {
		LCacheAdaptorIF cacheAdapter = LCacheAdaptorFactory.createAdapter() ;
		return cacheAdapter.get(spec,key);
	}	
	
	public static void setFilePath(String filePath) throws DevonException {
		
		// For example, "#home/cache/my.xml" with home "D:\app" becomes "D:/app/cache/my.xml". A
		// blank home raises COR_HOM_002.
		if(filePath.matches(".*\\#home.*")){
			String devonHome = DevOnHome.getHome();
			if (LNullUtils.isNone(devonHome)){
				LExceptionPitcher.throwDevonException("COR_HOM_002", LCacheManager.class, "setFilePath(String filePath)");
			}
			LCacheManager.filePath = filePath.replaceFirst("\\#home", devonHome.replaceAll("\\\\", "/"));
		} else {
			LCacheManager.filePath = filePath;
		}
		
		// The field already holds the new path here, and the error carries the argument as it was
		// given, not the resolved path.
		if(!new File(LCacheManager.filePath).exists()){
			LExceptionPitcher.throwDevonException("COR_CAC_010", new String[]{filePath}, LCacheManager.class, "setFilePath(String filePath)");
		}
	}	
		
	public static String getFilePath() {
		return LCacheManager.filePath;
	}

	public static void refresh() throws DevonException{
		// Reset comes first, so the preloader writes into the newly built manager.
		reset();
		preLoad();
	}
	
	public static void preLoad() throws DevonException{
		LConfiguration conf = LConfiguration.getInstance() ;
		String loaderPath = conf.getString("/devon/core/cache/preload-class", "");
		// An empty or missing preload-class setting skips preloading.
		if (LNullUtils.notNone(loaderPath)) {
			// A class that does not extend LAbstractCachePreLoader fails with a
			// ClassCastException.
			LAbstractCachePreLoader loader =  (LAbstractCachePreLoader) LClassUtils.getInstance(loaderPath);
			loader.preLoad();
		
		}
	}
	
	public static void reset() throws DevonException {
		LCacheAdaptorIF cacheAdapter = LCacheAdaptorFactory.createAdapter() ;
		cacheAdapter.reset();
	}
	
	public static void addCache(String spec) throws DevonException{
		LCacheAdaptorIF cacheAdapter = LCacheAdaptorFactory.createAdapter() ;
		cacheAdapter.addCache(spec);
	}

	public static void removeCache(String spec) throws DevonException{
		LCacheAdaptorIF cacheAdapter = LCacheAdaptorFactory.createAdapter() ;
		cacheAdapter.removeCache(spec);	
	}
	
	public static Object getCache(String spec) throws DevonException{
		LCacheAdaptorIF cacheAdapter = LCacheAdaptorFactory.createAdapter() ;
		return cacheAdapter.getCache(spec);	
	}
			
	/**
	 * Observer.update cannot throw checked exceptions, so refresh errors are only printed to
	 * LLog.devon, and obs and arg are ignored.
	 */
	public void update(Observable obs, Object arg) {
		try {
			refresh();
		} catch (DevonException e) {
			e.printStackTrace(LLog.devon) ;
		}
	}
}
