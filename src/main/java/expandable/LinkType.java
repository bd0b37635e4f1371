/*
 * Declares three link categories as plain constants with no fields or behaviour.
 */
package expandable;

public enum LinkType {
    LINK_TYPE,
    MENTION_TYPE,
    SELF
}
