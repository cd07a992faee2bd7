package alrario.soft.wfmtechnician.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Response to the notes call: one Datum per note of the job.
 */
public class NotesList extends JobUpdate {

    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }

    public class Datum {

        @SerializedName("note")
        @Expose
        private String note;

        public String getNote() {
            return note;
        }
    }
}
