package d.h.b.b.e.a;

public final class hw1 implements ts1 {
    public static final ts1 a = new hw1();

    @Override
    public final boolean a(int i) {
        dw1.g_2 threatType;
        switch (i) {
            case 0:
                threatType = dw1.g_2.UNKNOWN;
                break;
            case 1:
                threatType = dw1.g_2.URL_PHISHING;
                break;
            case 2:
                threatType = dw1.g_2.URL_MALWARE;
                break;
            case 3:
                threatType = dw1.g_2.URL_UNWANTED;
                break;
            case 4:
                threatType = dw1.g_2.CLIENT_SIDE_PHISHING_URL;
                break;
            case 5:
                threatType = dw1.g_2.CLIENT_SIDE_MALWARE_URL;
                break;
            case 6:
                threatType = dw1.g_2.DANGEROUS_DOWNLOAD_RECOVERY;
                break;
            case 7:
                threatType = dw1.g_2.DANGEROUS_DOWNLOAD_WARNING;
                break;
            case 8:
                threatType = dw1.g_2.OCTAGON_AD;
                break;
            case 9:
                threatType = dw1.g_2.OCTAGON_AD_SB_MATCH;
                break;
            default:
                threatType = null;
                break;
        }
        // A new dw1.g_2 constant is rejected here until a case is added for it.
        return threatType != null;
    }
}
