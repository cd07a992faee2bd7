package alrario.soft.wfmtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson response envelope of the calls that only report an outcome: status is "success" or
 * "failure", and message says why. The other responses extend it with their data.
 */
public class JobUpdate {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
