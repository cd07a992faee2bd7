package alrario.soft.wfmtechnician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

    private static View show(MainActivity main, Fragment screen) {
        main.getSupportFragmentManager().beginTransaction().add(R.id.main_container, screen).commit();
        return awaitTop(main, screen.getClass()).getView();
    }

    @Test
    public void eachScreenOpensWithItsContent() {
        MainActivity main = signedIn();

        PieChart chart = show(main, new Dashboardfragment()).findViewById(R.id.piechart_1);
        assertEquals(2, chart.getData().getDataSet().getEntries().size());
        assertEquals("37.8 %", chart.getSliceText(0));
        assertEquals("DashBoard", main.toolbar_title.getText().toString());

        RecyclerView announcements = show(main, new AnouncementFragment()).findViewById(R.id.list_announcement);
        assertEquals(23, announcements.getAdapter().getItemCount());
        assertEquals("Android", text(row(announcements, 0), R.id.title));

        assertNotNull(find(show(main, new FragmentAddNewTask()), "Add New Task"));
        assertNotNull(find(show(main, new OwnJobView()), "Own Job View"));
        assertNotNull(find(show(main, new AddGeofenceFragment()), "Add Geofence"));
        assertNotNull(find(show(main, new AddCustomerFragment()), "Add Customer"));
        assertNotNull(show(main, new MapTestFragment()).findViewById(R.id.mapView));
    }
}
