/*
 * Checks the main activity's runtime-permission flow and the round trip of LocationRequestsParcel.
 * The first test feeds results straight into onRequestPermissionsResult with the request code 60
 * that the activity used, then reads what the shadow activity recorded. The second test writes a
 * parcel, rewinds it and reads it back through CREATOR.
 */
package com.mimerio.evoclient.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.location.LocationRequest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import unnamed.LocationRequestsParcel;

public class PermissionsTest extends AppTest {
    @Test
    public void asksExplainsOnDenialAndChecksLocationOnGrant() {
        start(null);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(60, asked.requestCode);
        int[] denied = new int[asked.requestedPermissions.length];
        // -1 is PackageManager.PERMISSION_DENIED, so every permission comes back refused, and
        // confirming the explanation dialog must ask again.
        Arrays.fill(denied, -1);
        activity.onRequestPermissionsResult(60, asked.requestedPermissions, denied);
        click(dialog("Permissions needed"));
        assertNotSame(asked, shadow.getLastRequestedPermission());

        LocationManager location = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String[] coarse = {Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(location).setLocationEnabled(true);
        // new int[1] holds 0, PERMISSION_GRANTED. With location enabled, idling the looper must
        // start no settings resolution.
        activity.onRequestPermissionsResult(60, coarse, new int[1]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadow.getLastIntentSenderRequest());
        shadowOf(location).setLocationEnabled(false);
        // With location disabled, the same grant must start an intent-sender request with request
        // code 1000.
        activity.onRequestPermissionsResult(60, coarse, new int[1]);
        assertEquals(1000, await(shadow::getLastIntentSenderRequest).requestCode);
    }

    @Test
    public void locationRequestsParcelReadsBack() {
        LocationRequest accurate = new LocationRequest();
        // Only the first request sets j, so the read-back list also shows that order survives the
        // parcel.
        accurate.j = true;
        Parcel parcel = Parcel.obtain();
        new LocationRequestsParcel(Arrays.asList(accurate, new LocationRequest()), true, false, null).writeToParcel(parcel, 0);
        // Without rewinding to 0, createFromParcel would start reading at the end of the written
        // data.
        parcel.setDataPosition(0);
        LocationRequestsParcel read = LocationRequestsParcel.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList(true, false), Arrays.asList(read.requests.get(0).j, read.requests.get(1).j));
        assertTrue(read.lowPowerMode);
        assertFalse(read.ignoreSettings);
        assertNull(read.workSource);
    }
}
