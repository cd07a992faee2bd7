/*
 * Stand-in for Google Play services' maps (com.google.android.gms.maps), whose library hands all
 * its work to the Play services app that these machines lack: the camera of a MapView, which
 * starts on 0, 0 at zoom 0 and which the MapView shows. It renders no tiles, so it has one map
 * type, and the camera goes to the end of an animation at once.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);

    GoogleMap(MapView view) {
        this.view = view;
        view.show(camera);
    }

    public void setMapType(int type) {
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        view.show(camera);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}
