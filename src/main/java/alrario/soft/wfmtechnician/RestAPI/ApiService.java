/*
 * Declares the remote job-service calls as a Retrofit interface: RetroClient builds the
 * implementation, and each method returns a Call that sends nothing until it is executed or
 * enqueued. Every endpoint is an HTTP GET, so all arguments, including passwords, notes and
 * signature details, travel in the URL query string, where Retrofit URL-encodes them. Each JSON
 * response is turned by Gson into the model type named in the Call. Every method except the login
 * call identifies the technician with a userid, and job-specific calls add a jobid.
 */
package alrario.soft.wfmtechnician.RestAPI;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import alrario.soft.wfmtechnician.model.ChangePassword;
import alrario.soft.wfmtechnician.model.GetJobFile;
import alrario.soft.wfmtechnician.model.GetSignatureDetail;
import alrario.soft.wfmtechnician.model.JobHistory;
import alrario.soft.wfmtechnician.model.JobList;
import alrario.soft.wfmtechnician.model.JobUpdate;
import alrario.soft.wfmtechnician.model.Jobsummary;
import alrario.soft.wfmtechnician.model.Login;
import alrario.soft.wfmtechnician.model.NotesList;
import alrario.soft.wfmtechnician.model.Settings;
import alrario.soft.wfmtechnician.model.TSRupdate;
import alrario.soft.wfmtechnician.model.UpDateSign;
import alrario.soft.wfmtechnician.model.UpdateNote;

public interface ApiService {


    /**
     * Username and password go out as plain query parameters of the login request.
     */
    @GET("Login")
    Call<Login> createUser(@Query("username") String username,
                           @Query("password") String password);

    @GET("GetJobList")
    Call<JobList> createJobList(@Query("userid") String userid);

    @GET("GetJobSummary")
    Call<Jobsummary> Getjobsummary(@Query("userid") String userid,
                                   @Query("jobid") String jobid);

    /**
     * The interface accepts any jobstatus and remarks strings and leaves it to the service to
     * check them.
     */
    @GET("UpdateJobStatus")
    Call<JobUpdate> createjobupdate(@Query("userid") String userid,
                                    @Query("jobid") String jobid,
                                    @Query("jobstatus") String jobstatus,
                                    @Query("remarks") String remarks);

    @GET("UpdateReportForm")
    Call<TSRupdate> createtsrupdate(@Query("userid") String userid,
                                    @Query("jobid") String jobid,
                                    @Query("refno") String refno);



    /**
     * This shares the JobHistory model with the date-range call below, so both responses must have
     * the same JSON shape.
     */
    @GET("GetJobHistory")
    Call<JobHistory> GetJobHistory(@Query("userid") String userid);

    /**
     * The dates are passed on as raw strings, so callers must format them the way the service
     * expects.
     */
    @GET("GetJobHistoryDateWise")
    Call<JobHistory> createJobDateWiseHistory(@Query("userid") String userid,
                                              @Query("fromdate") String fromdate,
                                              @Query("todate") String todate);

    @GET("GetJobFiles")
    Call<GetJobFile> GetImages(@Query("userid") String userid,
                               @Query("jobid") String jobid);

    @GET("GetSignatureInfo")
    Call<GetSignatureDetail> GetSignatureInfo(@Query("userid") String userid,
                               @Query("jobid") String jobid);

    /**
     * Contact name, mobile number and role description are sent as separate query parameters for
     * the given job.
     */
    @GET("UpdateSignatureInfo")
    Call<UpDateSign> UpdateSignature(@Query("userid") String userid,
                                              @Query("jobid") String jobid,
                                              @Query("conname") String conname,
                                              @Query("mobileno") String mobileno,
                                              @Query("roledesc") String roledesc);

    @GET("GetNotes")
    Call<NotesList> Getnotes(@Query("userid") String userid,
                                 @Query("jobid") String jobid);

    @GET("UpdateNote")
    Call<UpdateNote> Updatenotes(@Query("userid") String userid,
                             @Query("jobid") String jobid,
                             @Query("note") String note);

    @GET("GetTechnicianInfo")
    Call<Settings> getTechnician(@Query("userid") String userid);

    /**
     * The new password comes before the old one in the argument list, so swapping the arguments at
     * a call site would send them under the wrong names.
     */
    @GET("UpdateTecPassword")
    Call<ChangePassword> Updatepwd(@Query("userid") String userid,
                                 @Query("newpwd") String newpwd,
                                 @Query("oldpwd") String oldpwd);
}
