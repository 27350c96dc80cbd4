package d.d.a;

/** Stand-in for the HTTP download-manager library's request priority (library not served). */
public enum q {
    LOW, NORMAL, HIGH
}
