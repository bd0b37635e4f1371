/*
 * Exposes a readable and writable expand-or-contract state on an implementing object.
 */
package expandable;

public interface ExpandableStatusFix {
    StatusType getStatus();

    void setStatus(StatusType status);
}
