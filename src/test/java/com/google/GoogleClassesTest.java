/*
 * Robolectric tests that check several library classes through their public calls, using a fake
 * package manager, plain data objects and equality checks. Each test sets up its own inputs and
 * compares return values, so the tests share no state apart from the packages installed in the
 * Robolectric application.
 */
package com.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.gms.common.util.zzc;
import com.google.android.gms.common.util.zze;
import com.google.firebase.b.b;
import com.google.firebase.c.d;
import com.google.firebase.dynamiclinks.internal.DynamicLinkData;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleClassesTest {

    /**
     * Registers a package with Robolectric's shadow package manager, giving it the metadata Bundle
     * and ApplicationInfo flags passed in; a null Bundle means no metadata at all.
     */
    static void install(String name, Bundle metaData, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.metaData = metaData;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void zzcReadsThePlayServicesVersionAndTheStoppedFlag() {
        // Three packages cover a metadata value, no metadata and an empty Bundle, and a fourth
        // name is never installed. The test expects the stored number back for the first package
        // and -1 for the other three. Among the names checked, it expects b to give true only for
        // the package installed with FLAG_STOPPED.
        Bundle version = new Bundle();
        version.putInt("com.google.android.gms.version", 12451000);
        install("com.example.versioned", version, ApplicationInfo.FLAG_STOPPED);
        install("com.example.bare", null, 0);
        install("com.example.other", new Bundle(), 0);
        assertEquals(12451000, zzc.a(RuntimeEnvironment.getApplication(), "com.example.versioned"));
        assertEquals(-1, zzc.a(RuntimeEnvironment.getApplication(), "com.example.bare"));
        assertEquals(-1, zzc.a(RuntimeEnvironment.getApplication(), "com.example.other"));
        assertEquals(-1, zzc.a(RuntimeEnvironment.getApplication(), "com.example.absent"));
        assertTrue(zzc.b(RuntimeEnvironment.getApplication(), "com.example.versioned"));
        assertFalse(zzc.b(RuntimeEnvironment.getApplication(), "com.example.bare"));
        assertFalse(zzc.b(RuntimeEnvironment.getApplication(), "com.example.absent"));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void zzeCollapsesDuplicatesIntoUnmodifiableMapsAndSets() {
        // The test expects a repeated key to keep its later value: pairs a=1, b=2, a=3 give two
        // entries, with a mapped to 3.
        Map<String, Integer> map = zze.a("a", 1, "b", 2, "a", 3);
        assertEquals(2, map.size());
        assertEquals(Integer.valueOf(3), map.get("a"));
        assertEquals(5, zze.a("a", 1, "b", 2, "c", 3, "d", 4, "e", 5, "e", 6).size());
        assertEquals(0, zze.a().size());
        assertEquals(1, zze.a("x").size());
        assertEquals(1, zze.a("x", "x").size());
        assertEquals(2, zze.a("x", "y", "x").size());
        assertEquals(3, zze.a("w", "x", "y", "x").size());
        // The test passes only if add throws UnsupportedOperationException. A failing assertion
        // before it raises AssertionError instead, which the expected clause does not accept.
        Set<String> five = zze.a("v", "w", "x", "y", "z");
        assertEquals(5, five.size());
        five.add("u");
    }

    @Test
    public void anEntryWithoutAClickTimeIsStampedAndOneWithATimeIsKept() {
        // before is read ahead of the constructor call, so the assertion expects a click time
        // taken no earlier than that call; the last line only requires that null does not throw.
        DynamicLinkData fresh = new DynamicLinkData(null, null, 0, 0L, null, null);
        long before = System.currentTimeMillis();
        new b(fresh);
        assertTrue(fresh.getClickTimestamp() >= before);
        DynamicLinkData clicked = new DynamicLinkData(null, null, 0, 42L, null, null);
        new b(clicked);
        assertEquals(42L, clicked.getClickTimestamp());
        new b(null);
    }

    @Test
    public void tokensAreEqualByValue() {
        // The test expects equal tokens to give equal objects and hash codes, and different tokens
        // or a bare String to be unequal. It also expects two null tokens to be equal and toString
        // to include the token.
        assertEquals(new d("t1"), new d("t1"));
        assertEquals(new d("t1").hashCode(), new d("t1").hashCode());
        assertNotEquals(new d("t1"), new d("t2"));
        assertNotEquals(new d("t1"), "t1");
        assertEquals(new d(null), new d(null));
        assertTrue(new d("t1").toString().contains("token=t1"));
    }
}
