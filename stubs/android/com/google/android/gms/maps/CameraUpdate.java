/*
 * Stand-in for Google Play services' maps (com.google.android.gms.maps), whose library hands all
 * its work to the Play services app that these machines lack: a change of the camera.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    /** The camera after this change, from the camera before it. */
    abstract CameraPosition apply(CameraPosition camera);
}
