package app.support;

/**
 * Marker interface with no methods, so implementers take on no contract.
 */
public interface Callback {
}
