package alrario.soft.wfmtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response to a sign-in: on "success" it carries the technician's user id.
 */
public class Login extends JobUpdate {

    @SerializedName("userid")
    @Expose
    private String userid;

    public String getUserid() {
        return userid;
    }
}
