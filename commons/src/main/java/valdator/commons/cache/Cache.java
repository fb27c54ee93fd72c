package valdator.commons.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds objects by key, each with the time it was last used. A daemon timer drops the entries
 * unused longer than the stale time; a put beyond the maximum size drops the entry unused longest.
 */
public class Cache {

	private long staleTime = 0;

	private int maxSize = 0;

	private DefaultCacheRemoveCallback callback = null;

	private HashMap objects = new HashMap();

	private HashMap lastUsed = new HashMap();

	public Cache(long staleTime, int maxSize, DefaultCacheRemoveCallback callback) {
		this.staleTime = staleTime;
		this.maxSize = maxSize;
		this.callback = callback;
		new Timer(true).schedule(new TimerTask() {
			public void run() {
				removeStale();
			}
		}, staleTime / 2 + 1, staleTime / 2 + 1);
	}

	public void put(Object key, Object object) {
		Object oldest = null;
		synchronized (this) {
			objects.put(key, object);
			lastUsed.put(key, new Long(System.currentTimeMillis()));
			if (objects.size() > maxSize) {
				long oldestTime = Long.MAX_VALUE;
				Iterator it = lastUsed.keySet().iterator();
				while (it.hasNext()) {
					Object k = it.next();
					long time = ((Long) lastUsed.get(k)).longValue();
					if (time < oldestTime && !k.equals(key)) {
						oldest = k;
						oldestTime = time;
					}
				}
			}
		}
		if (oldest != null) {
			drop(oldest, false, true);
		}
	}

	public synchronized void keepAlive(Object key) {
		if (objects.containsKey(key)) {
			lastUsed.put(key, new Long(System.currentTimeMillis()));
		}
	}

	public synchronized void remove(Object key) {
		objects.remove(key);
		lastUsed.remove(key);
	}

	private void removeStale() {
		ArrayList stale = new ArrayList();
		synchronized (this) {
			long now = System.currentTimeMillis();
			Iterator it = lastUsed.keySet().iterator();
			while (it.hasNext()) {
				Object key = it.next();
				if (now - ((Long) lastUsed.get(key)).longValue() > staleTime) {
					stale.add(key);
				}
			}
		}
		for (int i = 0; i < stale.size(); i++) {
			drop(stale.get(i), true, false);
		}
	}

	/**
	 * Asks the callback outside the lock, since it may call back into the cache.
	 */
	private void drop(Object key, boolean overStaleTime, boolean overFlow) {
		Object object = null;
		synchronized (this) {
			object = objects.get(key);
		}
		boolean keep = false;
		try {
			keep = callback.removeFromCacheCallback(key, object, overStaleTime, overFlow);
		} catch (Exception ex) {
			// The entry goes all the same, and the timer goes on.
		}
		if (!keep) {
			remove(key);
		}
	}

}
