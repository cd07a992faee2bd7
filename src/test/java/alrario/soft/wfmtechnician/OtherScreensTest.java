/*
 * Drives fragments by hand inside a signed-in MainActivity under Robolectric, checking that each
 * builds its content. It also checks that the map camera follows the device's last known location
 * once fine location permission is granted. Every check goes through show, which commits an add
 * transaction and hands back the new screen's view, so later lookups search only that screen's
 * tree.
 */
package alrario.soft.wfmtechnician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;

import alrario.soft.wfmtechnician.fragment.AddCustomerFragment;
import alrario.soft.wfmtechnician.fragment.AddGeofenceFragment;
import alrario.soft.wfmtechnician.fragment.AnouncementFragment;
import alrario.soft.wfmtechnician.fragment.Dashboardfragment;
import alrario.soft.wfmtechnician.fragment.FragmentAddNewTask;
import alrario.soft.wfmtechnician.fragment.MapTestFragment;
import alrario.soft.wfmtechnician.fragment.OwnJobView;

/**
 * The screens no menu leads to, each put into main_container of the running app.
 */
public class OtherScreensTest extends AppTest {

    /**
     * The transaction adds rather than replaces, so earlier screens stay in main_container. The
     * view is taken from the fragment that awaitTop returns for the screen's class, not from the
     * activity.
     */
    private static View show(MainActivity main, Fragment screen) {
        // commit() only schedules the transaction, so waiting is what makes the view exist before
        // it is returned.
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, screen).commit();
        return awaitTop(main, screen.getClass()).getView();
    }

    @Test
    public void eachScreenOpensWithItsContent() {
        MainActivity main = signedIn();

        PieChart chart = show(main, new Dashboardfragment()).findViewById(R.id.piechart_1);
        assertEquals(2, chart.getData().getDataSet().getEntries().size());
        // getSliceText(0) divides the first entry by the sum of both entries, multiplies by 100
        // and formats it with one decimal and " %". So "37.8 %" also proves
        // setUsePercentValues(true) was applied, because without it the raw value comes back.
        assertEquals("37.8 %", chart.getSliceText(0));
        // The title is read from the activity's toolbar, so this checks an effect of the dashboard
        // outside its own view.
        assertEquals("DashBoard", main.toolbar_title.getText().toString());

        RecyclerView announcements = show(main, new AnouncementFragment()).findViewById(R.id.list_announcement);
        // The count comes from the adapter, so it covers rows not yet laid out, while row 0's
        // title is read from a bound row view.
        assertEquals(23, announcements.getAdapter().getItemCount());
        assertEquals("Android", text(row(announcements, 0), R.id.title));

        // These four screens are only required to show their heading text.
        assertNotNull(find(show(main, new FragmentAddNewTask()), "Add New Task"));
        assertNotNull(find(show(main, new OwnJobView()), "Own Job View"));
        assertNotNull(find(show(main, new AddGeofenceFragment()), "Add Geofence"));
        assertNotNull(find(show(main, new AddCustomerFragment()), "Add Customer"));
        // The map screen is checked only for its mapView.
        assertNotNull(show(main, new MapTestFragment()).findViewById(R.id.mapView));
    }

    @Test
    public void theMapCameraGoesToTheLastKnownLocationOnlyWithThePermission() {
        MainActivity main = signedIn();
        // A GPS fix with a current timestamp is planted in the shadow LocationManager before any
        // map screen exists, so both map screens below see the same last known location.
        Location known = new Location(LocationManager.GPS_PROVIDER);
        known.setLatitude(12.9716);
        known.setLongitude(77.5946);
        known.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, known);

        View unpermitted = show(main, new MapTestFragment()).findViewById(R.id.mapView);
        // The idle gives any location lookup time to run, so the unchanged default below means the
        // camera really stayed put: position 0, 0, with zoom, bearing and tilt all 0.
        idleFor(100);
        assertEquals("0.000000, 0.000000\nzoom 0.0\nbearing 0.0\ntilt 0.0", unpermitted.getContentDescription().toString());

        // The permission is granted on the application's shadow, and a fresh MapTestFragment is
        // added so the lookup runs again with it.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        View map = show(main, new MapTestFragment()).findViewById(R.id.mapView);
        // The camera moves asynchronously, so the test waits on the latitude prefix. The full
        // string then pins zoom 17, bearing 90 and tilt 40.
        await(() -> map.getContentDescription().toString().startsWith("12.971600"));
        assertEquals("12.971600, 77.594600\nzoom 17.0\nbearing 90.0\ntilt 40.0", map.getContentDescription().toString());
    }
}
