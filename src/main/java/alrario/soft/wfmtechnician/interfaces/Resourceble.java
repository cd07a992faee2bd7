package alrario.soft.wfmtechnician.interfaces;

/**
 * A drawer menu entry: the name onSwitch matches on, and the image the drawer shows for it.
 */
public interface Resourceble {
    int getImageRes();

    String getName();
}
