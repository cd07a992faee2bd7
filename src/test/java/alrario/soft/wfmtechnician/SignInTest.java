package alrario.soft.wfmtechnician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import alrario.soft.wfmtechnician.util.PreferenceConnector;

public class SignInTest extends AppTest {

    @Test
    public void signInOpensTheTechniciansJobList() {
        UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.edt_username, "ravi");
        type(login.getWindow().getDecorView(), R.id.edt_password, "ravi@123");
        click(login.getWindow().getDecorView(), R.id.btn_login);

        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", PreferenceConnector.readString(login, "USERID", ""));
        assertEquals("1", PreferenceConnector.readString(login, "LOGIN_STATUS", ""));

        MainActivity main = launch(MainActivity.class, next);
        await(() -> list(main, R.id.jobList).getAdapter() != null);
        assertEquals(4, list(main, R.id.jobList).getAdapter().getItemCount());
        assertFalse(latestDialog().isShowing());
        assertEquals("LOG-101", text(row(list(main, R.id.jobList), 0), R.id.text_jobid));
    }
}
