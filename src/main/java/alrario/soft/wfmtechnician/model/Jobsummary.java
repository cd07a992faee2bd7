/*
 * Gson model of the job summary response: the inherited status and message plus a list of job
 * rows, each a flat record of text fields and one numeric status. Nothing is parsed or checked
 * here: dates and times stay as the strings the service sends, and any key the response lacks
 * leaves its field null.
 */
package alrario.soft.wfmtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response to the job summary call: the job as the list shows it, with its work times, TSR
 * number and final status.
 */
public class Jobsummary extends JobUpdate {

    /**
     * Null until Gson fills it, and a response without a data key leaves it null, so callers must
     * check it before iterating.
     */
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    /**
     * One job row, mapped key for key from the response's field names.
     */
    public class Datum {

        @SerializedName("logno")
        @Expose
        private String logno;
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
        @SerializedName("appdatetime")
        @Expose
        private String appdatetime;
        @SerializedName("startworktime")
        @Expose
        private String startworktime;
        @SerializedName("endworktime")
        @Expose
        private String endworktime;
        @SerializedName("tsrno")
        @Expose
        private String tsrno;
        /**
         * Boxed, so an absent or null jobstatus reads as null instead of zero.
         */
        @SerializedName("jobstatus")
        @Expose
        private Integer jobstatus;

        public String getLogno() {
            return logno;
        }

        public String getReporteddatetime() {
            return reporteddatetime;
        }

        public String getVehicleno() {
            return vehicleno;
        }

        public String getContractor() {
            return contractor;
        }

        public String getReportedby() {
            return reportedby;
        }

        public String getProblem() {
            return problem;
        }

        public String getServicelocation() {
            return servicelocation;
        }

        public String getAppdatetime() {
            return appdatetime;
        }

        public String getStartworktime() {
            return startworktime;
        }

        public String getEndworktime() {
            return endworktime;
        }

        public String getTsrno() {
            return tsrno;
        }

        /**
         * Unboxing this into an int throws NullPointerException when the response had no
         * jobstatus.
         */
        public Integer getJobstatus() {
            return jobstatus;
        }
    }
}
