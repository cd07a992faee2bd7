/*
 * Drawer menu entry: a name and a drawable resource id, both set once in the constructor, which
 * ViewAnimator shows as the item image and its content description.
 */
package alrario.soft.wfmtechnician.model;

import alrario.soft.wfmtechnician.interfaces.Resourceble;

public class SlideMenuItem implements Resourceble {
    private String name;
    private int imageRes;

    public SlideMenuItem(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getImageRes() {
        return imageRes;
    }
}
