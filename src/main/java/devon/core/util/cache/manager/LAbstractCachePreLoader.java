/*
 * Base type for the class that LCacheManager.preLoad instantiates by its configured name and runs.
 */
package devon.core.util.cache.manager;

import devon.core.exception.DevonException;

public abstract class LAbstractCachePreLoader  {
	public abstract void preLoad() throws DevonException ;
}
