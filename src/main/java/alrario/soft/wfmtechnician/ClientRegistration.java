/*
 * Shows the sign-up screen full-screen with no title bar and the soft keyboard kept hidden, then
 * looks up its contact text and register button. Pressing back leaves this screen for UserLogin
 * with a slide animation.
 */
package alrario.soft.wfmtechnician;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ClientRegistration extends Activity {

    TextView text_contactus, toolbar_title;
    Button btn_register;
    Context Ctx;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws, so this
        // stays ahead of the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_sign_up);

        Ctx = this;
        IDFromXML();

    }

    private void IDFromXML() {
        text_contactus = findViewById(R.id.text_contactus);
        btn_register = findViewById(R.id.btn_register);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back opens UserLogin explicitly rather than relying on whatever is below on the stack.
        Intent intent = new Intent(Ctx, UserLogin.class);
        startActivity(intent);
        finish();
        // Called after startActivity and finish so the slide animation applies to this switch.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_rightout);
    }
}
