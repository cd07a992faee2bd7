/*
 * Stand-in for the company's job service (itlservice.svc), which cannot be had here. A small HTTP
 * server on 127.0.0.1 that answers the 14 GET calls of the app's ApiService under the base path
 * the app uses, from an in-memory store loaded from seed.json beside this file. Every answer is
 * computed from the store, and what a call stores is what later calls return.
 *
 * Start it with: mvn -q test-compile exec:java -Dexec.mainClass=jobservice.JobService
 *     -Dexec.classpathScope=test -Dexec.args=PORT
 * and point the app at the URL it prints with -Dwfm.service.url=URL.
 */
package jobservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves each request under BASE_PATH by taking the path after it as the call name and passing it,
 * with the URL-decoded query parameters, to answer, which reads and changes the shared Store under
 * the instance lock that reset also takes. A null answer goes out as a 404 with no body; any other
 * answer goes out as Gson JSON with 200. Replies are maps with "status" set to "success" or
 * "failure" and a "message", and list replies add "data" only when the list is not empty. Calls on
 * a job first find it by both jobid and userid, so another technician's job gives "No such job".
 * UpdateJobStatus accepts 4 or 5 only after 3, and a job moves from GetJobList to the history
 * calls once its jobstatus is 4 or 5.
 */
public class JobService {
    public static final String BASE_PATH = "/wfmapi/itlservice.svc/";
    /**
     * Times are kept as "2026.12.01 09:05:00"; the app sends dates with unpadded day or month.
     */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy.M.d H:m:s");
    private static final List<String> JOB_CALLS = List.of("GetJobSummary", "UpdateJobStatus", "UpdateReportForm",
            "GetJobFiles", "GetSignatureInfo", "UpdateSignatureInfo", "GetNotes", "UpdateNote");
    private static final DateTimeFormatter STORED_TIME = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss");

    /** tecstatus: 0 new, 1 accepted, 2 rejected. jobstatus: 0 not started, 3 started, 4 completed, 5 incomplete. */
    static class Job {
        long jobid;
        String userid, logno, reporteddatetime, vehicleno, contractor, reportedby, problem, servicelocation,
                custremarks, contactno, appdatetime, updateddate, startworktime, endworktime, tsrno, remarks;
        int tecstatus, jobstatus;

        boolean finished() {
            return jobstatus == 4 || jobstatus == 5;
        }
    }

    static class Technician {
        String userid, loginname, password, firstname, lastname, phoneno;
    }

    static class Note {
        long jobid;
        String note;
    }

    static class JobFile {
        long jobid;
        String filecategory, jfilename;
    }

    static class Signature {
        long jobid;
        String conname, mobileno, roledesc;
    }

    static class Store {
        List<Technician> technicians = new ArrayList<>();
        List<Job> jobs = new ArrayList<>();
        List<Note> notes = new ArrayList<>();
        List<JobFile> files = new ArrayList<>();
        List<Signature> signatures = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final HttpServer server;
    private Store store;

    private JobService(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(BASE_PATH, exchange -> {
            String call = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
            Object answer = answer(call, query(exchange.getRequestURI().getRawQuery()));
            byte[] body = answer == null ? new byte[0] : gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Starts the service on the port, 0 for any free one. */
    public static JobService start(int port) throws IOException {
        return new JobService(port);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + BASE_PATH;
    }

    /** Drops every change and loads the seed data again. */
    public synchronized void reset() {
        try (Reader reader = new InputStreamReader(JobService.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            store = gson.fromJson(reader, Store.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json cannot be read", e);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                values.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private static Map<String, Object> reply(boolean success, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", success ? "success" : "failure");
        reply.put("message", message);
        return reply;
    }

    private static Map<String, Object> list(List<?> data, String found, String none) {
        Map<String, Object> reply = reply(!data.isEmpty(), data.isEmpty() ? none : found);
        if (!data.isEmpty()) {
            reply.put("data", data);
        }
        return reply;
    }

    private static String now() {
        return LocalDateTime.now().format(STORED_TIME);
    }

    private Technician technician(String userid) {
        for (Technician technician : store.technicians) {
            if (technician.userid.equals(userid)) {
                return technician;
            }
        }
        return null;
    }

    /** The job named by jobid, if it is assigned to userid. */
    private Job job(Map<String, String> q) {
        for (Job job : store.jobs) {
            if (String.valueOf(job.jobid).equals(q.get("jobid")) && job.userid.equals(q.get("userid"))) {
                return job;
            }
        }
        return null;
    }

    private List<Job> jobs(String userid, boolean finished) {
        List<Job> jobs = new ArrayList<>();
        for (Job job : store.jobs) {
            if (job.userid.equals(userid) && job.finished() == finished) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    /** The answer to one call, or null for a call the service does not have. */
    synchronized Object answer(String call, Map<String, String> q) {
        String userid = q.get("userid");
        switch (call) {
            case "Login":
                for (Technician technician : store.technicians) {
                    if (technician.loginname.equals(q.get("username")) && technician.password.equals(q.get("password"))) {
                        Map<String, Object> reply = reply(true, "Login successful");
                        reply.put("userid", technician.userid);
                        return reply;
                    }
                }
                return reply(false, "Invalid username or password");
            case "GetJobList":
                return list(jobs(userid, false), "Jobs found", "No jobs assigned");
            case "GetJobHistory":
                return list(jobs(userid, true), "Job history found", "No job history");
            case "GetJobHistoryDateWise":
                return historyBetween(userid, q.get("fromdate"), q.get("todate"));
            case "GetTechnicianInfo":
                return technicianInfo(userid);
            case "UpdateTecPassword": {
                Technician technician = technician(userid);
                if (technician == null) {
                    return reply(false, "No such technician");
                }
                if (!technician.password.equals(q.get("oldpwd"))) {
                    return reply(false, "Old password is wrong");
                }
                technician.password = q.get("newpwd");
                return reply(true, "Password changed");
            }
            default:
                return JOB_CALLS.contains(call) ? jobCall(call, job(q), q) : null;
        }
    }

    private Object historyBetween(String userid, String from, String to) {
        List<Job> jobs = new ArrayList<>();
        try {
            LocalDateTime start = LocalDateTime.parse(from, TIME);
            LocalDateTime end = LocalDateTime.parse(to, TIME);
            for (Job job : jobs(userid, true)) {
                LocalDateTime updated = LocalDateTime.parse(job.updateddate, TIME);
                if (!updated.isBefore(start) && !updated.isAfter(end)) {
                    jobs.add(job);
                }
            }
        } catch (DateTimeParseException | NullPointerException e) {
            return reply(false, "Please choose both dates");
        }
        return list(jobs, "Job history found", "No jobs between these dates");
    }

    /** Completed counts jobstatus 4; cancelled counts rejected jobs and incomplete ones (5). */
    private Object technicianInfo(String userid) {
        Technician technician = technician(userid);
        if (technician == null) {
            return reply(false, "No such technician");
        }
        int total = 0, completed = 0, cancelled = 0;
        for (Job job : store.jobs) {
            if (job.userid.equals(userid)) {
                total++;
                if (job.jobstatus == 4) {
                    completed++;
                } else if (job.jobstatus == 5 || job.tecstatus == 2) {
                    cancelled++;
                }
            }
        }
        Map<String, Object> reply = reply(true, "Technician found");
        reply.put("loginname", technician.loginname);
        reply.put("firstname", technician.firstname);
        reply.put("lastname", technician.lastname);
        reply.put("phoneno", technician.phoneno);
        reply.put("totaljobs", total);
        reply.put("pendingjobs", total - completed - cancelled);
        reply.put("completedjobs", completed);
        reply.put("canceledjobs", cancelled);
        return reply;
    }

    private Object jobCall(String call, Job job, Map<String, String> q) {
        if (job == null) {
            return reply(false, "No such job");
        }
        switch (call) {
            case "GetJobSummary":
                return list(List.of(job), "Job found", "No such job");
            case "UpdateJobStatus":
                return updateStatus(job, q.get("jobstatus"), q.get("remarks"));
            case "UpdateReportForm":
                job.tsrno = q.get("refno");
                job.updateddate = now();
                return reply(true, "Report number saved");
            case "GetJobFiles": {
                List<JobFile> files = new ArrayList<>();
                for (JobFile file : store.files) {
                    if (file.jobid == job.jobid) {
                        files.add(file);
                    }
                }
                return list(files, "Files found", "No files for this job");
            }
            case "GetSignatureInfo": {
                List<Signature> signatures = new ArrayList<>();
                for (Signature signature : store.signatures) {
                    if (signature.jobid == job.jobid) {
                        signatures.add(signature);
                    }
                }
                return list(signatures, "Signature details found", "No signature details for this job");
            }
            case "UpdateSignatureInfo": {
                store.signatures.removeIf(signature -> signature.jobid == job.jobid);
                Signature signature = new Signature();
                signature.jobid = job.jobid;
                signature.conname = q.get("conname");
                signature.mobileno = q.get("mobileno");
                signature.roledesc = q.get("roledesc");
                store.signatures.add(signature);
                return reply(true, "Signature details saved");
            }
            case "GetNotes": {
                List<Note> notes = new ArrayList<>();
                for (Note note : store.notes) {
                    if (note.jobid == job.jobid) {
                        notes.add(note);
                    }
                }
                return list(notes, "Notes found", "No notes for this job");
            }
            case "UpdateNote": {
                Note note = new Note();
                note.jobid = job.jobid;
                note.note = q.get("note");
                store.notes.add(note);
                return reply(true, "Note added");
            }
            default:
                return null;
        }
    }

    /** "1" accepts and "2" rejects (with remarks); "3" starts the work, "4" completes it, "5" ends it incomplete. */
    private Object updateStatus(Job job, String status, String remarks) {
        String time = now();
        switch (status == null ? "" : status) {
            case "1":
            case "2":
                job.tecstatus = Integer.parseInt(status);
                break;
            case "3":
                job.jobstatus = 3;
                job.startworktime = time;
                break;
            case "4":
            case "5":
                if (job.jobstatus != 3) {
                    return reply(false, "Work on this job has not started");
                }
                job.jobstatus = Integer.parseInt(status);
                job.endworktime = time;
                break;
            default:
                return reply(false, "Unknown job status");
        }
        if (remarks != null && !remarks.isEmpty()) {
            job.remarks = remarks;
        }
        job.updateddate = time;
        return reply(true, "Job status updated");
    }

    public static void main(String[] args) throws IOException {
        JobService service = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Job service at " + service.url());
    }
}
