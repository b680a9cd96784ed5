/*
 * Defines a refreshable cache contract whose subclasses load, preload, and look up caches by name.
 */
package devon.core.util.cache.mediator;

import devon.core.exception.DevonException;
import devon.core.refresh.LRefreshIF;

public abstract class LAbstractCacheMediator implements LRefreshIF {
    
    public abstract Object load(Object... object) throws DevonException;

    public abstract void preLoad() throws DevonException;

    public abstract Object get(String cacheName) throws DevonException;
}
