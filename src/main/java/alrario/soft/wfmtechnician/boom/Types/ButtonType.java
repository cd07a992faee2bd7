/*
 * Enumerates two button shapes, each holding a fixed integer code.
 */
package alrario.soft.wfmtechnician.boom.Types;

public enum ButtonType {
	CIRCLE(0), HAM(1);

	int type;

	private ButtonType(int type) {
		this.type = type;
	}

}
