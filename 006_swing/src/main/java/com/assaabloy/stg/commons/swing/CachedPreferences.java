/*
 * Holds preference strings in an in-memory map keyed by class and key, and falls back to
 * java.util.prefs user nodes when a read misses the map. Writes only touch the map, so nothing
 * reaches the backing store until save() writes every cached entry. The typed getters for Integer,
 * Dimension and Point parse the result of getString. One shared instance comes from getInstance().
 */
package com.assaabloy.stg.commons.swing;

import java.awt.Dimension;
import java.awt.Point;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class should be used for all persistent storage of application state
 * data, so that it can be saved at shutdown. If changes are made to cached
 * preferences they should be saved by calling save() before the application is
 * closed. Only values that can be stored as string can be handled by this
 * mechanism.
 * 
 * Preference full name: 
 * [keyClass.getName(): classes package and all lowercase] [key: same as key]
 */
public class CachedPreferences {
	private static final Log LOGGER = LogFactory.getLog(FrameManager.class.getName());
	/**
	 * Values written through the put methods; values read from the backing store are never added
	 * here.
	 */
	private Map<PrefKey, String> prefMap = new HashMap<PrefKey, String>();
	private static CachedPreferences _instance;

	private CachedPreferences() {
	}

	/**
	 * Pairs a class, compared by identity, with a key string; both must be non-null because equals
	 * and hashCode dereference them.
	 */
	protected static class PrefKey {
		Class clazz;
		String key;

		public PrefKey(Class clazz, String key) {
			this.clazz = clazz;
			this.key = key;
		}

		public boolean equals(Object obj) {
			if (obj != null && obj instanceof PrefKey) {
				PrefKey other = (PrefKey) obj;
				return clazz == other.clazz && key.equals(other.key);
			} else {
				return false;
			}
		}

		public int hashCode() {
			return clazz.hashCode() ^ key.hashCode();
		}

		/**
		 * Drops the package, lower-cases the class name and appends a space and the key, so
		 * com.x.FooPanel with key window_x becomes "foopanel window_x" in the node for package
		 * com.x.
		 */
		public String toName() {
			String name = clazz.getName();
			int dot = name.lastIndexOf('.');
			if (dot != -1) {
				name = name.substring(dot + 1);
			}
			return name.toLowerCase() + " " + key;
		}

		public String toString() {
			return toString(clazz, key);
		}

		public static String toString(Class clazz, String key) {
			return clazz.getName() + " " + key;
		}
	}

	public void putString(Class clazz, String key, String value) {
		PrefKey prefKey = new PrefKey(clazz, key);
		prefMap.put(prefKey, value);
	}
	
	/**
	 * A cached value wins; only on a miss is the user node for clazz's package read, and null
	 * comes back when nothing is stored there either.
	 */
	public String getString(Class clazz, String key) {
		PrefKey prefKey = new PrefKey(clazz, key);
		String value = prefMap.get(prefKey);
		if (value == null) {
			Preferences prefs = Preferences.userNodeForPackage(clazz);
			String path = prefKey.toName();
			value = prefs.get(path, null);
		}
		return value;
	}
	
	/**
	 * Null is returned both for a missing value and for one that does not parse: "12a" logs a
	 * warning and gives null instead of throwing.
	 */
	public Integer getInteger(Class clazz, String key) {
		String value = getString(clazz, key);
		if (value == null) {
			return null;
		} else {
			try {
				return Integer.valueOf(value);
			} catch (NumberFormatException e) {
				LOGGER.warn("invalid integer for " + PrefKey.toString(clazz, key));
				return null;
			}
		}
	}
	
	/**
	 * value must be non-null, since toString() is called on it.
	 */
	public void putPrefInteger(Class clazz, String key, Integer value) {
		putString(clazz, key, value.toString());
	}
	
	public void putInteger(Class clazz, String key, int value) {
		putString(clazz, key, Integer.toString(value));
	}
	
	/**
	 * Both parts must be present and numeric; if either is missing the result is null.
	 */
	public Dimension getDimension(Class clazz, String keyX, String keyY) {
		Integer x = getInteger(clazz, keyX);
		Integer y = getInteger(clazz, keyY);
		if (x == null || y == null) {
			return null;
		} else {
			return new Dimension(x.intValue(), y.intValue());
		}
	}

	public void putDimension(Class clazz, String keyWidth, String keyHeight, Dimension dimension) {
		putInteger(clazz, keyWidth, dimension.width);
		putInteger(clazz, keyHeight, dimension.height);
	}

	public Point getPoint(Class clazz, String keyWidth, String keyHeight) {
		Integer width = getInteger(clazz, keyWidth);
		Integer height = getInteger(clazz, keyHeight);
		if (width == null || height == null) {
			return null;
		} else {
			return new Point(width.intValue(), height.intValue());
		}
	}

	public void putPoint(Class clazz, String keyX, String keyY, Point point) {
		putString(clazz, keyX, Integer.toString(point.x));
		putString(clazz, keyY, Integer.toString(point.y));
	}

	/**
	 * Only cached entries are written, under toName() in their class's package node.
	 */
	public void save() {
		for (Map.Entry<PrefKey, String> entry : prefMap.entrySet()) {
			PrefKey prefKey = entry.getKey();
			String value = entry.getValue();
			Preferences prefs = Preferences.userNodeForPackage(prefKey.clazz);
			prefs.put(prefKey.toName(), value);
		}
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static CachedPreferences getInstance() {
		if (_instance == null) {
			_instance = new CachedPreferences();
		}
		return _instance;
	}
}
