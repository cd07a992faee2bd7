package alrario.soft.wfmtechnician.boom.Types;

/**
 * How the sub buttons fly out; each constant carries a fixed int code in type.
 */
public enum BoomType {
	HORIZONTAL_THROW_2(0);

	int type;

	private BoomType(int type) {
		this.type = type;
	}

}
