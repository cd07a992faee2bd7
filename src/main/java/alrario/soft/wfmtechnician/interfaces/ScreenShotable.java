package alrario.soft.wfmtechnician.interfaces;

import android.graphics.Bitmap;

/**
 * A screen the drawer can switch away from: it can draw itself into a bitmap.
 */
public interface ScreenShotable {
    void takeScreenShot();

    Bitmap getBitmap();
}
