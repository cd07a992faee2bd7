/*
 * Fixes the curve to ease-out-back coefficients, which overshoot past one.
 */
package alrario.soft.wfmtechnician.boom;

public class EaseOutBack extends CubicBezier {

    public EaseOutBack() {
        init(0.175, 0.885, 0.32, 1.275);
    }
}
