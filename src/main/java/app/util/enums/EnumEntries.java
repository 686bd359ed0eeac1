/*
 * A List of enum constants that also carries the IndexedList marker.
 */
package app.util.enums;

import java.util.List;

import markers.IndexedList;

public interface EnumEntries<E extends Enum<E>> extends List<E>, IndexedList {
}
