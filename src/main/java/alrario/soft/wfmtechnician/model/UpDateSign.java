package alrario.soft.wfmtechnician.model;

/**
 * Response to saving a job's signature details: status and message only.
 */
public class UpDateSign extends JobUpdate {
}
