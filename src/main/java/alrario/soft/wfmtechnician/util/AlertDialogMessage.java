package alrario.soft.wfmtechnician.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows a message in a dialog with an OK button.
 */
public class AlertDialogMessage {

    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
