/*
 * Reads two facts about an installed package through the wrapped package manager: the integer
 * "com.google.android.gms.version" manifest meta-data value, and whether the package is in the
 * stopped state. A name that is not installed yields -1 or false instead of an exception.
 */
package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.common.wrappers.Wrappers;

public final class zzc {
	public static int a(Context context, String packageName) {
		PackageInfo packageInfo = getPackageInfo(context, packageName);
		if (packageInfo != null) {
			if (packageInfo.applicationInfo == null) {
				return -1;
			}
			Bundle metaData = packageInfo.applicationInfo.metaData;
			if (metaData == null) {
				return -1;
			}
			return metaData.getInt("com.google.android.gms.version", -1);
		}
		return -1;
	}

	private static PackageInfo getPackageInfo(Context context, String packageName) {
		try {
			// GET_META_DATA is needed for applicationInfo.metaData to be filled in; an unknown
			// package name falls through to null.
			return Wrappers.packageManager(context).getPackageInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	public static boolean b(Context context, String packageName) {
		try {
			if ((Wrappers.packageManager(context).getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}
}
