package com.google.firebase.b;

import com.google.android.gms.common.util.zzh;
import com.google.android.gms.internal.zzely;

public class b {
	private final zzely a;

	/**
	 * A null entry is stored as null without any stamping.
	 */
	public b(zzely entry) {
		if (entry == null) {
			a = null;
			return;
		}

		// Stamp the entry with the current time if it has none yet
		if (entry.a() == 0L) {
			entry.a(zzh.d().a());
		}
		a = entry;
	}
}
