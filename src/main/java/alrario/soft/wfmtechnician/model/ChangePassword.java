package alrario.soft.wfmtechnician.model;

/**
 * Response to changing the technician's password: status and message only.
 */
public class ChangePassword extends JobUpdate {
}
