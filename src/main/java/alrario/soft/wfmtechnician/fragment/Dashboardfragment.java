/*
 * Inflates the dashboard layout, sets the host activity's toolbar title and fills a pie chart with
 * two fixed slices. onCreateView must inflate rootView before IDFromXML and setPieChart run,
 * because both read views out of it. takeScreenShot draws the laid-out rootView into a bitmap, and
 * getBitmap hands that bitmap back under the ScreenShotable contract.
 */
package alrario.soft.wfmtechnician.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;

public class Dashboardfragment extends Fragment implements ScreenShotable {

    private View rootView;
    PieChart piechart;
    private Bitmap bitmap;
    private View containerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);

        ((MainActivity) getActivity()).toolbar_title.setText("DashBoard");

        // The lookup must come before setPieChart, which dereferences piechart and would otherwise
        // throw a NullPointerException.
        IDFromXML();
        setPieChart();

        return rootView;
}

    private void IDFromXML() {
        piechart=rootView.findViewById(R.id.piechart_1);

    }

    @Override
    public void takeScreenShot() {
        // Drawn on the calling (UI) thread, and only once the view has been laid out, because
        // createBitmap rejects a zero width or height.
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(),
                        rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);
               // The qualified this is needed because the local bitmap shadows the field of the
               // same name.
               Dashboardfragment.this.bitmap = bitmap;
            }

        };

        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }

    }
    @Override
    public Bitmap getBitmap() {
        // Stays null until the first screenshot has been taken.
        return this.bitmap;
    }

    public  void setPieChart(){
        // With percentages on, each slice shows its share of the 90 total rather than its raw
        // value: 34 gives about 37.8% and 56 about 62.2%.
        piechart.setUsePercentValues(true);
        piechart.getDescription().setEnabled(false);
        piechart.setExtraOffsets(5, 10, 5, 5);
        piechart.setDragDecelerationFrictionCoef(0.9f);
        piechart.setTransparentCircleRadius(10f);
        piechart.setHoleColor(Color.WHITE);
        piechart.setHoleRadius(10f);
        // The legend is hidden, so the data set's label never appears on screen; only the slice
        // labels and values do.
        piechart.getLegend().setEnabled(false);

        piechart.animateY(1000, Easing.EasingOption.EaseInOutCubic);

        // The two entries are fixed values, not read from any source.
        ArrayList<PieEntry> list = new ArrayList<PieEntry>();
        list.add(new PieEntry(34f, "Assigned"));
        list.add(new PieEntry(56f, "Completed"));

        PieDataSet dataSet = new PieDataSet(list, "Desease Per Regions");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        // COLORFUL_COLORS is applied in order, so the two slices take its first two colours.
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.YELLOW);

        piechart.setData(data);
    }
}
