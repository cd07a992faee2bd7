package alrario.soft.wfmtechnician.boom;

public enum EaseType {
    EaseOutCirc(EaseOutCirc.class),
    EaseOutBack(EaseOutBack.class),
    Linear(Linear.class);

    private Class easingType;

    private EaseType(Class easingType){
        this.easingType = easingType;
    }

    public float getOffset(float time) {
        // More of a factory method than a true implementation of an enumeration
        float offset = 0;
        try {
            Class[] param = {};
            CubicBezier curve = (CubicBezier)easingType.getConstructor(param).newInstance();

            // Now that we have an instance, call the getOffset method
            offset = curve.getOffset(time);
        }
        catch(Exception ex) {
            ex.printStackTrace();
            throw new Error("CubicBezier init error.");
        }
        return offset;
    }
}
