package com.google.firebase.c;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class d {
	private String a;

	public d(String paramString) {
		a = paramString;
	}

	/**
	 * Equality and hashCode both depend only on field a, keeping them consistent.
	 */
	public final boolean equals(Object paramObject) {

		if (!(paramObject instanceof d))
			return false;

		paramObject = (d) paramObject;
		return Objects.equal(a, ((d) paramObject).a);
	}

	public final String a() {
		return a;
	}

	/**
	 * Arrays.hashCode tolerates a null token.
	 */
	public final int hashCode() {
		return Arrays.hashCode(new Object[]{a});
	}

	public final String toString() {
		return Objects.toStringHelper(this).add("token", a).toString();
	}
}
