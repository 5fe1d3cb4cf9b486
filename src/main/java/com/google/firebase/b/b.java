package com.google.firebase.b;

import com.google.android.gms.common.util.DefaultClock;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

public class b {
	private final DynamicLinkData entry;

	/**
	 * A null entry is stored as null without any stamping.
	 */
	public b(DynamicLinkData entry) {
		if (entry == null) {
			this.entry = null;
			return;
		}

		// Stamp the entry with the current time if it has none yet
		if (entry.getClickTimestamp() == 0L) {
			entry.zza(DefaultClock.getInstance().currentTimeMillis());
		}
		this.entry = entry;
	}
}
