/*
 * Holds three resource identifiers stored as raw integer literals, and nothing else.
 */
package ui.resources;

public final class ResourceIds {
    // Resource identifiers
    public static final int[] ids = {
            2130903126,
            2130903282,
            2130903569
    };
}
