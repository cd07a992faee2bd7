/*
 * Inflates the job creation layout and sets the host activity's toolbar title. It also implements
 * ScreenShotable, capturing the laid-out root view into a bitmap that getBitmap returns.
 */
package alrario.soft.wfmtechnician.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import alrario.soft.wfmtechnician.MainActivity;
import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;

public class FragmentAddNewTask extends Fragment implements ScreenShotable {

    private View rootView;
    private Bitmap bitmap;
    private View containerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_jobcreation, container, false);

        ((MainActivity) getActivity()).toolbar_title.setText("Add New Task");

        return rootView;
    }

    /**
     * The view is drawn synchronously on the caller's thread, and only when it has a non-zero
     * size. Otherwise the previous bitmap stays in place, which is null before the first capture.
     */
    @Override
    public void takeScreenShot() {
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(),
                        rootView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);
                FragmentAddNewTask.this.bitmap = bitmap;
            }

        };

        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }

    }


    @Override
    public Bitmap getBitmap() {
        // Returns null until the first screenshot has been taken.
        return this.bitmap;
    }

}
