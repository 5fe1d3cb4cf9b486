/*
 * Declares one asynchronous call producing a token result, taking a caller-chosen boolean flag.
 */
package com.google.firebase.c;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

@KeepForSdk
public abstract interface a_2 {
	public abstract Task<GetTokenResult> a(boolean flag);
}
