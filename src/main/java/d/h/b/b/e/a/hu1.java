package d.h.b.b.e.a;

public final class hu1 {
    public static final fu1 a;
    public static final fu1 b;

    static {
        fu1 fullSchema = null;
        try {
            // Looked up by reflection so the class is optional; if it is absent or fails, a stays
            // null.
            fullSchema = (fu1) Class.forName("com.google.protobuf.NewInstanceSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            // class not available; stays null
        }
        a = fullSchema;
        b = new eu1();
    }
}
