package alrario.soft.wfmtechnician.util;

import android.content.Context;

/**
 * Tells the user that there is no network connection.
 */
public class NetworkCheckDialog {

    public static void showConnectionTimeOut(Context context) {
        AlertDialogMessage.showAlertDialog(context, "No internet connection, Please check your network");
    }
}
