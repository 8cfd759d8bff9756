/*
 * Keeps values in memory by string key, each with an absolute expiry time. The int overload turns
 * a lifetime in milliseconds into that time. get drops an entry the first time it is read after
 * expiry, and nothing else clears expired entries.
 */
package com.calrefen.data;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class Cache {

	private Map<String, CacheItem> cacheMap = new LinkedHashMap<String, CacheItem>();

	public void add(String key, Object value) {
		// The default lifetime is one day: 1*24*60*60*1000 = 86,400,000 ms, which still fits in an
		// int.
		add(key, value, 1 * 24 * 60 * 60 * 1000);
	}

	public void add(String key, Object value, Date expirationTime) {
		// Removing first moves a replaced key to the end of the LinkedHashMap's insertion order; a
		// plain put would leave it in its old position.
		if (cacheMap.containsKey(key)) {
			cacheMap.remove(key);
		}
		cacheMap.put(key, new CacheItem(key, value, expirationTime));
	}

	public void add(String key, Object value, int expirationTime) {
		add(key, value, new Date(System.currentTimeMillis() + expirationTime));
	}

	public Object get(String key) {
		if (cacheMap.containsKey(key)) {
			CacheItem item = cacheMap.get(key);
			// An item is live only while its expiry is strictly later than now, so at the exact
			// expiry millisecond it already counts as expired.
			if (item.getExpirationTime().getTime() > System.currentTimeMillis()) {
				return item.getValue();
			} else {
				// Expired items are evicted here on read, and get returns null for them just as it
				// does for absent keys.
				cacheMap.remove(key);
			}
		}
		return null;
	}

	public void remove(String key) {
		if (cacheMap.containsKey(key)) {
			cacheMap.remove(key);
		}
	}

	private class CacheItem {
		private String name;
		private Object value;
		private Date expirationTime;

		public CacheItem(String name, Object value, Date expirationTime) {
			this.name = name;
			this.value = value;
			this.expirationTime = expirationTime;
		}

		public String getName() {
			return name;
		}

		public Object getValue() {
			return value;
		}

		public Date getExpirationTime() {
			return expirationTime;
		}
	}
}
