package app.brinomex.listener;

/**
 * Marker interface with no members; implementing it adds no behavior.
 */
public interface SeekMarker {
}
