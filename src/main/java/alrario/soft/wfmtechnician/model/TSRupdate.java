package alrario.soft.wfmtechnician.model;

/**
 * Response to saving a job's TSR (report) number: status and message only.
 */
public class TSRupdate extends JobUpdate {
}
