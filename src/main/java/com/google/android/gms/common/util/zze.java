/*
 * Builds small unmodifiable maps and sets from fixed argument lists, choosing an array-backed or
 * hash-based backing by expected size. Each builder fills a private mutable collection, then wraps
 * it read-only.
 */
package com.google.android.gms.common.util;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.ArraySet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class zze {
	public static <K, V> Map<K, V> a(K paramK1, V paramV1, K paramK2, V paramV2, K paramK3, V paramV3) {
		Map localMap = b(3, false);
		localMap.put(paramK1, paramV1);
		localMap.put(paramK2, paramV2);
		localMap.put(paramK3, paramV3);
		// A repeated key keeps the value put last, so the result can hold fewer than three
		// entries.
		return Collections.unmodifiableMap(localMap);
	}

	public static <K, V> Map<K, V> a(K paramK1, V paramV1, K paramK2, V paramV2, K paramK3, V paramV3, K paramK4, V paramV4, K paramK5, V paramV5, K paramK6, V paramV6) {
		Map localMap = b(6, false);
		localMap.put(paramK1, paramV1);
		localMap.put(paramK2, paramV2);
		localMap.put(paramK3, paramV3);
		localMap.put(paramK4, paramV4);
		localMap.put(paramK5, paramV5);
		localMap.put(paramK6, paramV6);
		return Collections.unmodifiableMap(localMap);
	}

	// Small maps use the compact array-backed implementation
	private static <K, V> Map<K, V> b(int paramInt, boolean paramBoolean) {
		// The cutoff is inclusive: 256 entries still get an ArrayMap, while 257 get a HashMap
		// whose load factor of 1.0 lets it take all paramInt entries without resizing.
		if (paramInt <= 256) {
			return new ArrayMap(paramInt);
		}
		return new HashMap(paramInt, 1.0F);
	}

	// Small sets use the compact array-backed implementation
	private static <T> Set<T> a(int paramInt, boolean paramBoolean) {
		if (paramInt <= 256) {
			return new ArraySet(paramInt);
		}
		return new HashSet(paramInt, 1.0F);
	}

	public static <T> Set<T> a(T paramT1, T paramT2, T paramT3) {
		Set localSet = a(3, false);
		localSet.add(paramT1);
		localSet.add(paramT2);
		localSet.add(paramT3);
		return Collections.unmodifiableSet(localSet);
	}

	public static <T> Set<T> a(T... paramVarArgs) {
		// Zero and one element use the shared empty and singleton sets, two to four fill a set
		// directly, and larger arrays get a set sized to their length. Duplicates collapse, so
		// a(x, x) has one element.
		switch (paramVarArgs.length) {
			default:
				Set localSet = a(paramVarArgs.length, false);
				Collections.addAll(localSet, paramVarArgs);
				return Collections.unmodifiableSet(localSet);
			case 0:
				return Collections.emptySet();
			case 1:
				return Collections.singleton(paramVarArgs[0]);
			case 2:
				Set pairSet = a(2, false);
				pairSet.add(paramVarArgs[0]);
				pairSet.add(paramVarArgs[1]);
				return Collections.unmodifiableSet(pairSet);
			case 3:
				return a(paramVarArgs[0], paramVarArgs[1], paramVarArgs[2]);
			// Case 4 has no body and leaves the switch into the code below.
			case 4:
		}
		Set localSet = a(4, false);
		localSet.add(paramVarArgs[0]);
		localSet.add(paramVarArgs[1]);
		localSet.add(paramVarArgs[2]);
		localSet.add(paramVarArgs[3]);
		return Collections.unmodifiableSet(localSet);
	}
}
