/*
 * Fixes the inherited curve to the standard ease-out-circ coefficients.
 */
package alrario.soft.wfmtechnician.boom;

public class EaseOutCirc extends CubicBezier {
    public EaseOutCirc() {
        init(0.075, 0.82, 0.165, 1);
    }
}
