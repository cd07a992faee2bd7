/*
 * Enumerates two click effects, each holding a fixed integer code.
 */
package alrario.soft.wfmtechnician.boom.Types;

public enum ClickEffectType {
	RIPPLE(0), NORMAL(1);

	int type;

	private ClickEffectType(int type) {
		this.type = type;
	}

}
