/*
 * Decides at launch whether to skip sign-in, using the LOGIN_STATUS preference, and otherwise
 * builds the sign-in form. The login button checks both fields in turn, then sends the username
 * and password to createUser through the Retrofit client. Its callback writes USERID and
 * LOGIN_STATUS on success and replaces this activity with MainActivity through open. A refusal, an
 * empty body, an exception or a network failure leaves the form in place and shows an alert. The
 * form fields are usable only after IDFromXML has run.
 */
package alrario.soft.wfmtechnician;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import alrario.soft.wfmtechnician.RestAPI.RetroClient;
import alrario.soft.wfmtechnician.model.Login;
import alrario.soft.wfmtechnician.util.AlertDialogMessage;
import alrario.soft.wfmtechnician.util.PreferenceConnector;

/**
 * The launcher screen. A technician who is signed in (LOGIN_STATUS "1") goes straight to
 * MainActivity; otherwise the username and password are checked by the service, and on success
 * the user id is stored and MainActivity opens.
 */
public class UserLogin extends Activity {

    EditText edt_username, edt_password;
    Button btn_login;
    TextView text_register;
    /**
     * Holds the activity itself, so the anonymous listeners and callbacks can reach it for
     * preferences, alerts and intents.
     */
    Context Ctx;
    /**
     * Each failing branch overwrites this just before showing its alert; it carries nothing from
     * one request to the next.
     */
    String alertMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before any content view is set, which is why this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the soft keyboard closed when the screen opens, until a field is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Ctx = this;
        // A missing preference reads as "0", so a first launch shows the form. Only the exact
        // string "1", written after a successful sign-in, skips it.
        if (PreferenceConnector.readString(Ctx, "LOGIN_STATUS", "0").equals("1")) {
            open(MainActivity.class);
            // The layout is never inflated on this path, so the listener setup below would
            // dereference null views without this return.
            return;
        }
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because findViewById searches the inflated layout.
        IDFromXML();

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && short-circuits, so the password is checked only when the username passes,
                // and only the first empty field gets the error and the focus.
                if (validate(edt_username, R.string.err_msg_username) && validate(edt_password, R.string.err_msg_password)) {
                    CallApi();
                }
            }
        });
        text_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(ClientRegistration.class);
            }
        });
    }

    private void IDFromXML() {
        edt_username = findViewById(R.id.edt_username);
        edt_password = findViewById(R.id.edt_password);
        btn_login = findViewById(R.id.btn_login);
        text_register = findViewById(R.id.text_register);
    }

    /**
     * A value of only spaces counts as empty. The error text comes from the given string resource,
     * and focus moves to the field so the message is visible. It returns true once there is at
     * least one non-space character.
     */
    private boolean validate(EditText field, int error) {
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(getString(error));
            field.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * finish removes this screen, so back from the next screen does not return to the login form.
     * The transition is overridden right after startActivity so that it applies to this switch.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(Ctx, screen));
        finish();
        overridePendingTransition(R.anim.slide_rightin, R.anim.slide_left_out);
    }

    private void CallApi() {
        // Covers the screen while the request runs; both callbacks dismiss it first.
        final ProgressDialog dialog = ProgressDialog.show(Ctx, "", "loading...");
        // Both values are sent untrimmed; trimming in validate is only for the emptiness test.
        RetroClient.getApiService().createUser(edt_username.getText().toString(), edt_password.getText().toString())
                .enqueue(new Callback<Login>() {
                    @Override
                    public void onResponse(Call<Login> call, Response<Login> response) {
                        // Dismissed before any branching, so every outcome removes the spinner.
                        dialog.dismiss();
                        // Any exception while reading the body, for example a null status reaching
                        // equalsIgnoreCase, ends in the parsing alert below.
                        try {
                            Login login = response.body();
                            if (login != null) {
                                // The comparison ignores case, so "Success" signs in too; any
                                // other status shows the server's own message.
                                if (login.getStatus().equalsIgnoreCase("success")) {
                                    // USERID is what later screens read to identify the
                                    // technician, and LOGIN_STATUS "1" makes the next launch skip
                                    // this form.
                                    PreferenceConnector.writeString(Ctx, "USERID", login.getUserid());
                                    PreferenceConnector.writeString(Ctx, "LOGIN_STATUS", "1");
                                    open(MainActivity.class);
                                } else {
                                    AlertDialogMessage.showAlertDialog(Ctx, login.getMessage());
                                }
                            } else {
                                // Retrofit gives a null body for an unsuccessful HTTP response, so
                                // the response is logged to keep its status code visible.
                                alertMsg = "Server returns null, Please try again...";
                                AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                                Log.e("debug key", response.toString());
                            }
                        } catch (Exception e) {
                            alertMsg = " JSON Parsing Exception";
                            AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                        }
                    }

                    @Override
                    public void onFailure(Call<Login> call, Throwable t) {
                        dialog.dismiss();
                        Log.e("error", t.toString());
                        alertMsg = "Time out please try again";
                        AlertDialogMessage.showAlertDialog(Ctx, alertMsg);
                    }
                });
    }
}
