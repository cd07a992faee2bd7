package alrario.soft.wfmtechnician.boom.Types;

/**
 * Where the sub buttons land; each constant carries a fixed int code in type.
 */
public enum PlaceType {
	SHARE_5_4(0);

	int type;

	private PlaceType(int type) {
		this.type = type;
	}

}
