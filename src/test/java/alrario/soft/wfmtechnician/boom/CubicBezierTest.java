package alrario.soft.wfmtechnician.boom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The easing curves that move the action menu's sub buttons.
 */
public class CubicBezierTest {

    @Test
    public void theCurvesRunFromStartToEndAlongTheirControlPoints() {
        assertEquals(0.3f, new Linear().getOffset(0.3f), 1e-4);
        assertEquals(0f, EaseType.EaseOutBack.getOffset(0f), 1e-4);
        assertEquals(1f, EaseType.EaseOutBack.getOffset(1f), 1e-4);
        // Out-back overshoots its end before it settles; out-circ is past halfway early on.
        assertTrue(EaseType.EaseOutBack.getOffset(0.7f) > 1f);
        assertTrue(EaseType.EaseOutCirc.getOffset(0.2f) > 0.5f);
    }
}
