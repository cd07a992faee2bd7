/*
 * Shows a Google map in a MapView and moves the camera to the device's last known location, or to
 * a fixed fallback point when the location task fails. onCreateView initialises the Maps SDK and
 * the fused location client, and it forwards onCreate to the MapView. It then waits for
 * getMapAsync, and the ready callback stores googleMap and only then calls getDeviceLocation, so
 * the camera calls always have a map. onResume, onPause, onLowMemory and onDestroy pass the
 * lifecycle on to the MapView, as MapView requires of its host. It also implements ScreenShotable
 * by drawing its root view into a bitmap.
 */
package alrario.soft.wfmtechnician.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;

public class MapTestFragment extends Fragment implements ScreenShotable {
    @Override
    public void onDestroy() {
        super.onDestroy();
        // MapView does not follow the fragment lifecycle on its own. Each callback has to be
        // passed on to it, as here.
        mMapView.onDestroy();
    }

    private View rootView;
    GoogleMap googleMap;
    MapView mMapView;
    /**
     * This zoom level is used for the jump to the device location, for the animated view and for
     * the fallback.
     */
    private static final int DEFAULT_ZOOM = 17;
    private Bitmap bitmap;
    private View containerView;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    private Location mLastKnownLocation;
    /**
     * Used as the camera target only when the last-location task is not successful.
     */
    private final LatLng mDefaultLocation = new LatLng(-33.8523341, 151.2106085);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_map, container, false);
        ((MainActivity) getActivity()).toolbar_title.setText("Map Navigation");
        mMapView = rootView.findViewById(R.id.mapView);

        try {
            // If initialisation throws, the stack trace is printed and setup continues with the
            // MapView.
            MapsInitializer.initialize(getActivity().getApplicationContext());
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());


        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mMapView != null) {
            // MapView.onCreate has to receive the saved state before any other MapView call.
            mMapView.onCreate(savedInstanceState);
        }
        // The callback runs once the map is ready. googleMap stays null until then, so location
        // handling waits for it.
        mMapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap mMap) {
                googleMap = mMap;
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                getDeviceLocation();
            }
        });

        return rootView;
    }

    private void getDeviceLocation() {
        try {

            // getLastLocation returns a cached fix, which can be null even when the task succeeds.
            Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
            // Registering with the activity removes the listener when that activity stops.
            locationResult.addOnCompleteListener(getActivity(), new OnCompleteListener<Location>() {
                @Override
                public void onComplete(Task<Location> task) {
                    if (task.isSuccessful()) {
                        // Set the map's camera position to the current location of the device.
                        try {


                            // A null result makes getLatitude throw a NullPointerException. The
                            // catch below logs it, and the camera stays where it was.
                            mLastKnownLocation = task.getResult();
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()), DEFAULT_ZOOM));


                            // After the instant jump, this animates to the same point with the
                            // view facing east and tilted 40 degrees.
                            CameraPosition cameraPosition = new CameraPosition.Builder()
                                    .target(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()))      // Sets the center of the map to the device location
                                    .zoom(DEFAULT_ZOOM)                   // Sets the zoom
                                    .bearing(90)                // Sets the orientation of the camera to east
                                    .tilt(40)                   // Sets the tilt of the camera to 40 degrees
                                    .build();                   // Creates a CameraPosition from the builder
                            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                        } catch (Exception e) {
                            Log.e("Map error", e.toString());
                        }

                    } else {
                        // On a failed task, the camera jumps to mDefaultLocation, and the
                        // my-location button is turned off.
                        Log.d("ContentValues", "Current location is null. Using defaults.");
                        Log.e("ContentValues", "Exception: %s", task.getException());
                        googleMap.moveCamera(CameraUpdateFactory
                                .newLatLngZoom(mDefaultLocation, DEFAULT_ZOOM));
                        googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    }
                }
            });
        } catch (SecurityException e) {
            // getLastLocation throws SecurityException when location permission is not granted.
            // Here it is only logged.
            Log.e("Exception: %s", e.getMessage());
        }
    }

    @Override
    public void takeScreenShot() {
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(),
                        rootView.getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);

                MapTestFragment.this.bitmap = bitmap;
            }
        };

        // Bitmap.createBitmap throws for a width or height of 0, so nothing is captured before
        // layout, and getBitmap keeps the previous capture or null.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        System.out.println("fms Track: onAttach() ");

    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            // Any exception from resuming the MapView is logged, so onResume still completes.
            mMapView.onResume();
        } catch (Exception ex) {
            Log.e("ERROR", ex.toString());
        }
    }
}
