/*
 * Shows the fragment_ownjobview layout, with no data loading or view binding. Its ScreenShotable
 * support draws the inflated root view into an ARGB_8888 bitmap and keeps it in a field, which
 * getBitmap returns.
 */
package alrario.soft.wfmtechnician.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import alrario.soft.wfmtechnician.R;
import alrario.soft.wfmtechnician.interfaces.ScreenShotable;

public class OwnJobView extends Fragment implements ScreenShotable{
    private View rootView;
    private Bitmap bitmap;
    private View containerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ownjobview, container, false);

        return rootView;
    }

    /**
     * Captures on the calling (UI) thread. getBitmap returns null until the first capture.
     */
    @Override
    public void takeScreenShot() {
        Runnable capture = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = Bitmap.createBitmap(rootView.getWidth(),
                        rootView.getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(bitmap);
                rootView.draw(canvas);

                OwnJobView.this.bitmap = bitmap;
            }
        };

        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so no
        // capture is made before layout, and the previous bitmap is kept.
        if (rootView.getWidth() > 0 && rootView.getHeight() > 0) {
            capture.run();
        }
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
