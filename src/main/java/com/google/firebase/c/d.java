/*
 * Holds one token string as a value whose equality, hash code and text form all derive only from
 * that string.
 */
package com.google.firebase.c;

import com.google.android.gms.common.internal.Objects;

import java.util.Arrays;

public final class d {
	private String token;

	public d(String token) {
		this.token = token;
	}

	/**
	 * Equality and hashCode both depend only on the token, keeping them consistent.
	 */
	public final boolean equals(Object other) {

		// Null or another type gives false; two null tokens are equal.
		if (!(other instanceof d))
			return false;

		return Objects.equal(token, ((d) other).token);
	}

	public final String a() {
		return token;
	}

	public final int hashCode() {
		return Arrays.hashCode(new Object[]{token});
	}

	public final String toString() {
		return Objects.toStringHelper(this).add("token", token).toString();
	}
}
