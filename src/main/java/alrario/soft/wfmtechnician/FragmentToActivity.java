/*
 * Callback contract through which an implementer is asked to replace its action bar title with the
 * given text.
 */
package alrario.soft.wfmtechnician;

public interface FragmentToActivity {
    public void changeActionBarTitle(String newTitle);
}
