/*
 * Two constants for an expanded or contracted state, with nothing else.
 */
package expandable;

public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
