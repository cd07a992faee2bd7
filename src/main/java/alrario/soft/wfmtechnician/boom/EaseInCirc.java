/*
 * Fixes the inherited curve to the standard ease-in-circ coefficients.
 */
package alrario.soft.wfmtechnician.boom;

public class EaseInCirc extends CubicBezier{
    public EaseInCirc() {
        init(0.6, 0.04, 0.98, 0.335);
    }
}
