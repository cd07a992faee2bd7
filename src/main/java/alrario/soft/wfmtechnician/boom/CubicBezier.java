package alrario.soft.wfmtechnician.boom;

/**
 * Easing curve: a cubic Bezier from (0,0) to (1,1) with the control points given to init.
 * getOffset(t) finds the point of the curve whose x is t and returns its y.
 */
public class CubicBezier {
    private double x1, y1, x2, y2;

    protected void init(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public float getOffset(float time) {
        // x grows with the curve parameter while both control x values lie in [0, 1], so
        // bisection finds the parameter whose x is the given time.
        double low = 0, high = 1, s = time;
        for (int i = 0; i < 40; i++) {
            s = (low + high) / 2;
            if (coordinate(s, x1, x2) < time) {
                low = s;
            } else {
                high = s;
            }
        }
        return (float) coordinate(s, y1, y2);
    }

    private static double coordinate(double s, double p1, double p2) {
        double u = 1 - s;
        return 3 * u * u * s * p1 + 3 * u * s * s * p2 + s * s * s;
    }
}
