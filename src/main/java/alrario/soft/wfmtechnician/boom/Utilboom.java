package alrario.soft.wfmtechnician.boom;

import android.graphics.Color;

public class Utilboom {
    private static final Utilboom INSTANCE = new Utilboom();

    public static Utilboom getInstance() {
        return INSTANCE;
    }

    /**
     * The colour a button shows while pressed: each channel darkened to 80%.
     */
    public int getPressedColor(int color) {
        return Color.argb(Color.alpha(color), Color.red(color) * 4 / 5, Color.green(color) * 4 / 5,
                Color.blue(color) * 4 / 5);
    }
}
