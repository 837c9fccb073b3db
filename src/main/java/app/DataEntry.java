/*
 * Adds no members to BaseDataEntry; it only introduces a distinct named subtype.
 */
package app;

public class DataEntry extends BaseDataEntry {
}
