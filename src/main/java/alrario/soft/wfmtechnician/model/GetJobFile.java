package alrario.soft.wfmtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response to the job files call: one Datum per file, its category ("Image" or another) and its
 * URL.
 */
public class GetJobFile extends JobUpdate {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public class Datum {

        @SerializedName("filecategory")
        @Expose
        private String filecategory;
        @SerializedName("jfilename")
        @Expose
        private String jfilename;

        public String getFilecategory() {
            return filecategory;
        }

        public String getJfilename() {
            return jfilename;
        }
    }
}
