package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zze {
	/**
	 * Later duplicate keys overwrite earlier ones, so the map may hold fewer than three entries;
	 * the result cannot be modified.
	 */
	public static <K, V> Map<K, V> a(K key1, V value1, K key2, V value2, K key3, V value3) {
		Map map = newMap(3, false);
		map.put(key1, value1);
		map.put(key2, value2);
		map.put(key3, value3);
		return Collections.unmodifiableMap(map);
	}

	public static <K, V> Map<K, V> a(K key1, V value1, K key2, V value2, K key3, V value3, K key4, V value4, K key5, V value5, K key6, V value6) {
		Map map = newMap(6, false);
		map.put(key1, value1);
		map.put(key2, value2);
		map.put(key3, value3);
		map.put(key4, value4);
		map.put(key5, value5);
		map.put(key6, value6);
		return Collections.unmodifiableMap(map);
	}

	// Small maps use the compact array-backed implementation
	private static <K, V> Map<K, V> newMap(int size, boolean paramBoolean) {
		if (size <= 256) {
			return new ArrayMap(size);
		}
		// Load factor 1.0 means a resize only past the rounded-up capacity, e.g. 300 entries get
		// 512 slots.
		return new HashMap(size, 1.0F);
	}

	// Small sets use the compact array-backed implementation
	private static <T> Set<T> newSet(int size, boolean paramBoolean) {
		if (size <= 256) {
			return new ArraySet(size);
		}
		return new HashSet(size, 1.0F);
	}

	public static <T> Set<T> a(T element1, T element2, T element3) {
		Set set = newSet(3, false);
		set.add(element1);
		set.add(element2);
		set.add(element3);
		return Collections.unmodifiableSet(set);
	}

	/**
	 * Duplicates collapse, so the set may be smaller than the argument count; a null array throws
	 * on length.
	 */
	public static <T> Set<T> a(T... elements) {
		switch (elements.length) {
			default:
				Set set = newSet(elements.length, false);
				Collections.addAll(set, elements);
				return Collections.unmodifiableSet(set);
			case 0:
				return Collections.emptySet();
			case 1:
				return Collections.singleton(elements[0]);
			case 2:
				Set pairSet = newSet(2, false);
				pairSet.add(elements[0]);
				pairSet.add(elements[1]);
				return Collections.unmodifiableSet(pairSet);
			case 3:
				return a(elements[0], elements[1], elements[2]);
			// Length four falls out of the switch to the explicit four-element build below.
			case 4:
		}
		Set set = newSet(4, false);
		set.add(elements[0]);
		set.add(elements[1]);
		set.add(elements[2]);
		set.add(elements[3]);
		return Collections.unmodifiableSet(set);
	}
}
