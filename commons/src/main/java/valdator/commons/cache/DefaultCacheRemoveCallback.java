package valdator.commons.cache;

/**
 * Called by the Cache before it drops an entry. The default does nothing and lets the entry go.
 */
public class DefaultCacheRemoveCallback {

	/**
	 * @return true keeps the entry in the cache, false lets it go
	 */
	public boolean removeFromCacheCallback(Object key, Object object, boolean overStaleTime, boolean overFlow) throws Exception {
		return false;
	}

}
