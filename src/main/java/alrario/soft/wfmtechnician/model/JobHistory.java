/*
 * Maps a JSON job-history response for Gson: a status string, a message string and a list of Datum
 * records under the "data" key. Each @SerializedName fixes the JSON key a field reads from and
 * writes to, so renaming a Java field does not change the wire format. @Expose only matters when
 * the Gson instance is built to skip unannotated fields. The getters and setters hand values
 * straight through, with no checks or copies.
 */
package alrario.soft.wfmtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobHistory {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Starts null and stays null if the response has no "data" key, so callers of getData must
     * handle null as well as an empty list.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show up in this object.
     */
    public List<Datum> getData() {
        return data;
    }

    public void setData(List<Datum> data) {
        this.data = data;
    }

    /**
     * One history entry, with boxed fields so that an absent key leaves null rather than 0;
     * unboxing such a value into an int throws NullPointerException. Unlike JobList.Datum, the
     * numeric fields here are Integer and the last field is updateddate rather than appdatetime.
     */
    public class Datum {

        /**
         * Gson rejects a jobid outside the int range or with a fractional part, and the whole
         * parse fails.
         */
        @SerializedName("jobid")
        @Expose
        private Integer jobid;
        @SerializedName("logno")
        @Expose
        private String logno;
        /**
         * Kept as the raw string the server sends; no date parsing or format check happens here.
         */
        @SerializedName("reporteddatetime")
        @Expose
        private String reporteddatetime;
        @SerializedName("vehicleno")
        @Expose
        private String vehicleno;
        @SerializedName("contractor")
        @Expose
        private String contractor;
        @SerializedName("reportedby")
        @Expose
        private String reportedby;
        @SerializedName("problem")
        @Expose
        private String problem;
        @SerializedName("servicelocation")
        @Expose
        private String servicelocation;
        @SerializedName("custremarks")
        @Expose
        private String custremarks;
        /**
         * tecstatus and jobstatus are stored as plain numbers, and this class assigns no meaning
         * to their values.
         */
        @SerializedName("tecstatus")
        @Expose
        private Integer tecstatus;
        @SerializedName("jobstatus")
        @Expose
        private Integer jobstatus;
        @SerializedName("contactno")
        @Expose
        private String contactno;
        @SerializedName("updateddate")
        @Expose
        private String updateddate;

        public Integer getJobid() {
            return jobid;
        }

        public void setJobid(Integer jobid) {
            this.jobid = jobid;
        }

        public String getLogno() {
            return logno;
        }

        public void setLogno(String logno) {
            this.logno = logno;
        }

        public String getReporteddatetime() {
            return reporteddatetime;
        }

        public void setReporteddatetime(String reporteddatetime) {
            this.reporteddatetime = reporteddatetime;
        }

        public String getVehicleno() {
            return vehicleno;
        }

        public void setVehicleno(String vehicleno) {
            this.vehicleno = vehicleno;
        }

        public String getContractor() {
            return contractor;
        }

        public void setContractor(String contractor) {
            this.contractor = contractor;
        }

        public String getReportedby() {
            return reportedby;
        }

        public void setReportedby(String reportedby) {
            this.reportedby = reportedby;
        }

        public String getProblem() {
            return problem;
        }

        public void setProblem(String problem) {
            this.problem = problem;
        }

        public String getServicelocation() {
            return servicelocation;
        }

        public void setServicelocation(String servicelocation) {
            this.servicelocation = servicelocation;
        }

        public String getCustremarks() {
            return custremarks;
        }

        public void setCustremarks(String custremarks) {
            this.custremarks = custremarks;
        }

        public Integer getTecstatus() {
            return tecstatus;
        }

        public void setTecstatus(Integer tecstatus) {
            this.tecstatus = tecstatus;
        }

        public Integer getJobstatus() {
            return jobstatus;
        }

        public void setJobstatus(Integer jobstatus) {
            this.jobstatus = jobstatus;
        }

        public String getContactno() {
            return contactno;
        }

        public void setContactno(String contactno) {
            this.contactno = contactno;
        }

        public String getUpdateddate() {
            return updateddate;
        }

        public void setUpdateddate(String updateddate) {
            this.updateddate = updateddate;
        }

    }

}
