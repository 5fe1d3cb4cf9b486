package com.google.android.gms.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.gms.common.wrappers.Wrappers;

public final class zzc {
	/**
	 * Returns -1 when the package lookup fails, the package has no application info or metadata,
	 * or the version key is absent.
	 */
	public static int a(Context paramContext, String paramString) {
		PackageInfo packageInfo = c(paramContext, paramString);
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

	private static PackageInfo c(Context paramContext, String paramString) {
		try {
			return Wrappers.packageManager(paramContext).getPackageInfo(paramString, 128);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}

	/**
	 * False when the package is not found; otherwise true only if the stopped flag bit is set.
	 */
	public static boolean b(Context paramContext, String paramString) {
		"com.google.android.gms".equals(paramString);
		try {
			// 0x200000 is ApplicationInfo.FLAG_STOPPED
			if ((Wrappers.packageManager(paramContext).getApplicationInfo(paramString, 0).flags & 0x200000) != 0) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}
}
