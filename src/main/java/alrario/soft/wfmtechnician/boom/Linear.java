/*
 * Coefficients (0, 0, 1, 1) give the straight-line, constant-rate curve.
 */
package alrario.soft.wfmtechnician.boom;

public class Linear extends CubicBezier {
    public Linear(){
        init(0, 0, 1, 1);
    }
}
