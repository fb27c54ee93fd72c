/*
 * Cache removal hook that closes a registered response stream only when it is removed for
 * exceeding its stale time, returning true just when that close throws.
 */
package valdator.commons.http;

import valdator.commons.cache.DefaultCacheRemoveCallback;

public class StreamCacheRemoveCallback extends DefaultCacheRemoveCallback {

	public boolean removeFromCacheCallback(Object key, Object object, boolean overStaleTime, boolean overFlow) throws Exception {
		if (overStaleTime) {
			System.out.println("Auto closing connection...");
			try {
	            ((ResponseStreamWrapper) object).close();
            } catch (Exception ex) {
	            return true;
            }
		}
		return false;
	}

}
