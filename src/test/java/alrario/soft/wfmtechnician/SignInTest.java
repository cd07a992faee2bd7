/*
 * Covers the sign-in screen through five cases: a good sign-in, an empty field, a refused
 * password, a launch while already signed in, and the trip to registration and back. signIn
 * launches UserLogin, types both fields and taps login. Outcomes are then read from the activity's
 * finishing state, from the next intent Robolectric recorded, and from values kept through
 * PreferenceConnector.
 */
package alrario.soft.wfmtechnician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class SignInTest extends AppTest {

    private UserLogin signIn(String username, String password) {
        UserLogin login = launch(UserLogin.class, null);
        View screen = login.getWindow().getDecorView();
        type(screen, R.id.edt_username, username);
        type(screen, R.id.edt_password, password);
        click(screen, R.id.btn_login);
        return login;
    }

    @Test
    public void signInOpensTheTechniciansJobList() {
        UserLogin login = signIn("ravi", "ravi@123");

        // The login activity finishes only after the service answers, so the test waits on
        // isFinishing before reading the recorded intent.
        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", PreferenceConnector.readString(login, "USERID", ""));
        // Both USERID and LOGIN_STATUS are stored as "1". The same LOGIN_STATUS value is what
        // aSignedInTechnicianGoesStraightToTheMainScreen plants to skip the form.
        assertEquals("1", PreferenceConnector.readString(login, "LOGIN_STATUS", ""));

        // Robolectric only records started intents, so MainActivity is launched here with the
        // recorded one.
        MainActivity main = launch(MainActivity.class, next);
        await(() -> list(main, R.id.jobList).getAdapter() != null);
        // The job list must hold 4 jobs with LOG-101 in row 0, and the notification badge must
        // show the same 4.
        assertEquals(4, list(main, R.id.jobList).getAdapter().getItemCount());
        assertEquals("LOG-101", text(row(list(main, R.id.jobList), 0), R.id.text_jobid));
        assertEquals("4", text(badge(main), R.id.txt_notificationcount));
        // Every dialog shown on the way to the list must be closed by the time the list is up.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void anEmptyFieldIsMarkedAndNothingIsSent() {
        UserLogin login = signIn("ravi", "");

        // Only the empty password is flagged. With no dialog and the activity still open, nothing
        // went beyond the local check.
        assertNotNull(((EditText) login.findViewById(R.id.edt_password)).getError());
        assertNull(((EditText) login.findViewById(R.id.edt_username)).getError());
        assertNull(latestDialog());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRefusedSignInShowsTheServicesMessage() {
        UserLogin login = signIn("ravi", "wrong");

        awaitMessage("Invalid username or password");
        assertFalse(login.isFinishing());
        // A refusal leaves USERID unwritten, so the read falls back to its default.
        assertEquals("", PreferenceConnector.readString(login, "USERID", ""));
    }

    @Test
    public void aSignedInTechnicianGoesStraightToTheMainScreen() {
        // LOGIN_STATUS is written before launch, so UserLogin forwards to MainActivity and
        // finishes during its creation, without any typing.
        PreferenceConnector.writeString(context(), "LOGIN_STATUS", "1");
        UserLogin login = launch(UserLogin.class, null);

        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationOpensFromSignInAndBackReturns() {
        UserLogin login = launch(UserLogin.class, null);
        click(login.getWindow().getDecorView(), R.id.text_register);
        Intent registration = shadowOf(login).getNextStartedActivity();
        assertEquals(ClientRegistration.class.getName(), registration.getComponent().getClassName());

        ClientRegistration screen = launch(ClientRegistration.class, registration);
        assertTrue(text(screen.getWindow().getDecorView(), R.id.text_contactus).contains("administrator"));
        // Back on registration starts UserLogin again, as the recorded intent shows, rather than
        // only finishing.
        screen.onBackPressed();
        assertEquals(UserLogin.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
