/*
 * Gson model of the technician info response. Its details and job counts sit at the top level
 * beside the inherited status and message, not under a data key, and keys the response omits leave
 * their fields null.
 */
package alrario.soft.wfmtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response to the technician info call: the technician's details and job counts, flat.
 */
public class Settings extends JobUpdate {

    @SerializedName("loginname")
    @Expose
    private String loginname;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("phoneno")
    @Expose
    private String phoneno;
    /**
     * The counts are boxed, so a missing count is null. String concatenation prints it as null,
     * and unboxing it to int throws NullPointerException.
     */
    @SerializedName("totaljobs")
    @Expose
    private Integer totaljobs;
    @SerializedName("pendingjobs")
    @Expose
    private Integer pendingjobs;
    @SerializedName("completedjobs")
    @Expose
    private Integer completedjobs;
    @SerializedName("canceledjobs")
    @Expose
    private Integer canceledjobs;

    public String getLoginname() {
        return loginname;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getPhoneno() {
        return phoneno;
    }

    /**
     * No check ties the total to the other three counts; each is returned as sent.
     */
    public Integer getTotaljobs() {
        return totaljobs;
    }

    public Integer getPendingjobs() {
        return pendingjobs;
    }

    public Integer getCompletedjobs() {
        return completedjobs;
    }

    public Integer getCanceledjobs() {
        return canceledjobs;
    }
}
