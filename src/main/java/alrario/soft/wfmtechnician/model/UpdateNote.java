package alrario.soft.wfmtechnician.model;

/**
 * Response to adding a note to a job: status and message only.
 */
public class UpdateNote extends JobUpdate {
}
