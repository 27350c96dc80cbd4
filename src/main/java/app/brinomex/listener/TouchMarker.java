package app.brinomex.listener;

/**
 * Marker interface with no members; implementing types gain no methods.
 */
public interface TouchMarker {
}
