/*
 * Stand-in for Google Play services' maps (com.google.android.gms.maps), whose library hands all
 * its work to the Play services app that these machines lack. The plain map needs no set-up.
 */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

    public static void initialize(Context context) {
    }
}
