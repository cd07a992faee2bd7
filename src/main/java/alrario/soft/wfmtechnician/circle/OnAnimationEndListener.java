/*
 * Declares a single no-argument callback, onAnimationEnd, returning nothing.
 */
package alrario.soft.wfmtechnician.circle;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
