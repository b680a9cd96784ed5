/*
 * Declares the operations a cache backend must offer: values are stored under a key inside a cache
 * named by spec, and the overloads without spec work on a default cache that the implementation
 * picks.
 */
package devon.core.util.cache.adaptor;

import devon.core.exception.DevonException;

public interface LCacheAdaptorIF {

	void add (String spec, String key, Object value) throws DevonException;
	
	void add(String key, Object value) throws DevonException;
	
	void remove(String spec, String key) throws DevonException;
	
	void remove(String key) throws DevonException;
	
	void removeAll(String spec) throws DevonException;
	
	Object get(String spec, String key) throws DevonException;
	
	Object get(String key) throws DevonException;
	
	public void reset() throws DevonException;
	
	public void addCache (String spec) throws DevonException;

	public void removeCache(String spec) throws DevonException;

	/**
	 * The result is an Object so that each backend can hand back its own cache type.
	 */
	public Object getCache(String spec)	throws DevonException;

}
