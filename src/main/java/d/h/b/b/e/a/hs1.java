package d.h.b.b.e.a;

// Case tables for switches over tv1 and aw1, indexed by ordinal.
public final class hs1 {
    public static final int[] $SwitchMap$d$h$b$b$e$a$tv1;
    public static final int[] $SwitchMap$d$h$b$b$e$a$aw1;

    static {
        // Calling values() forces tv1 to initialize before the table is filled.
        tv1.values();
        // One slot per tv1 constant; a slot left 0 falls to the switch default.
        $SwitchMap$d$h$b$b$e$a$tv1 = new int[18];
        // Each write is guarded so that a constant missing at run time leaves its slot 0 instead
        // of failing class initialization.
        try {
            // Each index is hard-coded and must equal the constant's ordinal; if tv1's declaration
            // order changes, these indices must change with it.
            tv1 fieldType = tv1.DOUBLE;
            $SwitchMap$d$h$b$b$e$a$tv1[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.FLOAT;
            $SwitchMap$d$h$b$b$e$a$tv1[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.INT64;
            $SwitchMap$d$h$b$b$e$a$tv1[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.UINT64;
            $SwitchMap$d$h$b$b$e$a$tv1[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.INT32;
            $SwitchMap$d$h$b$b$e$a$tv1[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.FIXED64;
            $SwitchMap$d$h$b$b$e$a$tv1[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.FIXED32;
            $SwitchMap$d$h$b$b$e$a$tv1[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.BOOL;
            $SwitchMap$d$h$b$b$e$a$tv1[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        // Case numbers follow this listing order, not the index: GROUP is at index 9 with case 9,
        // and STRING at index 8 with case 11.
        try {
            tv1 fieldType = tv1.GROUP;
            $SwitchMap$d$h$b$b$e$a$tv1[9] = 9;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.MESSAGE;
            $SwitchMap$d$h$b$b$e$a$tv1[10] = 10;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.STRING;
            $SwitchMap$d$h$b$b$e$a$tv1[8] = 11;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.BYTES;
            $SwitchMap$d$h$b$b$e$a$tv1[11] = 12;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.UINT32;
            $SwitchMap$d$h$b$b$e$a$tv1[12] = 13;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.SFIXED32;
            $SwitchMap$d$h$b$b$e$a$tv1[14] = 14;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.SFIXED64;
            $SwitchMap$d$h$b$b$e$a$tv1[15] = 15;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.SINT32;
            $SwitchMap$d$h$b$b$e$a$tv1[16] = 16;
        } catch (NoSuchFieldError e) {
        }
        try {
            tv1 fieldType = tv1.SINT64;
            $SwitchMap$d$h$b$b$e$a$tv1[17] = 17;
        } catch (NoSuchFieldError e) {
        }
        try {
            // ENUM sits at index 13 but gets the last case number, 18.
            tv1 fieldType = tv1.ENUM;
            $SwitchMap$d$h$b$b$e$a$tv1[13] = 18;
        } catch (NoSuchFieldError e) {
        }
        aw1.values();
        // Nine aw1 constants; here every case number is its index plus one.
        $SwitchMap$d$h$b$b$e$a$aw1 = new int[9];
        try {
            aw1 javaType = aw1.INT;
            $SwitchMap$d$h$b$b$e$a$aw1[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            aw1 javaType = aw1.LONG;
            $SwitchMap$d$h$b$b$e$a$aw1[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            aw1 javaType = aw1.FLOAT;
            $SwitchMap$d$h$b$b$e$a$aw1[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            aw1 javaType = aw1.DOUBLE;
            $SwitchMap$d$h$b$b$e$a$aw1[3] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            aw1 javaType = aw1.BOOLEAN;
            $SwitchMap$d$h$b$b$e$a$aw1[4] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            aw1 javaType = aw1.STRING;
            $SwitchMap$d$h$b$b$e$a$aw1[5] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            aw1 javaType = aw1.BYTE_STRING;
            $SwitchMap$d$h$b$b$e$a$aw1[6] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            aw1 javaType = aw1.ENUM;
            $SwitchMap$d$h$b$b$e$a$aw1[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            aw1 javaType = aw1.MESSAGE;
            $SwitchMap$d$h$b$b$e$a$aw1[8] = 9;
        } catch (NoSuchFieldError e) {
        }
    }
}
