package alrario.soft.wfmtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response to the signature info call: the contact who signed for the job, under the names the
 * update call sends them.
 */
public class GetSignatureDetail extends JobUpdate {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public class Datum {

        @SerializedName("conname")
        @Expose
        private String conname;
        @SerializedName("mobileno")
        @Expose
        private String mobileno;
        @SerializedName("roledesc")
        @Expose
        private String roledesc;

        public String getConname() {
            return conname;
        }

        public String getMobileno() {
            return mobileno;
        }

        public String getRoledesc() {
            return roledesc;
        }
    }
}
