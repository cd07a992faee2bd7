/*
 * Stand-in for Google Play services' location (com.google.android.gms.location), whose library
 * hands all its work to the Play services app that these machines lack.
 */
package com.google.android.gms.location;

import android.app.Activity;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
