/*
 * Read-only List over an array of enum constants. Membership and index lookups go straight to the
 * element's ordinal instead of scanning. Serialization stores only the enum type.
 */
package app.util.enums;

import format.TimeFormatter;

import java.io.Serializable;

import collections.AbstractReadOnlyList;

public final class EnumEntriesList<T extends Enum<T>> extends AbstractReadOnlyList<T> implements EnumEntries<T>, Serializable {
    public final T[] entries;

    public EnumEntriesList(T[] entries) {
        this.entries = entries;
    }

    /**
     * Java serialization writes EnumEntriesSerialized in place of this list, so the array itself
     * is never written.
     */
    private final Object writeReplace() {
        return new EnumEntriesSerialized(this.entries);
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof Enum)) {
            return false;
        }
        Enum element = (Enum) obj;
        TimeFormatter.checkNotNullParam(element, "element");
        int ordinal = element.ordinal();
        T[] entries = this.entries;
        TimeFormatter.checkNotNullParam(entries, "<this>");
        // Only the slot at the element's ordinal is checked, so entries must be in ordinal order.
        // With three constants, contains(C) compares entries[2] with C. A constant of ordinal 5
        // from another enum is out of range, giving false; null and non-enum values also give
        // false.
        return (ordinal >= 0 && ordinal < entries.length ? entries[ordinal] : null) == element;
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final T get(int i) {
        T[] entries = this.entries;
        int length = entries.length;
        if (i < 0 || i >= length) {
            throw new IndexOutOfBoundsException("index: " + i + ", size: " + length);
        }
        return entries[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        TimeFormatter.checkNotNullParam(element, "element");
        int ordinal = element.ordinal();
        T[] entries = this.entries;
        TimeFormatter.checkNotNullParam(entries, "<this>");
        if ((ordinal >= 0 && ordinal < entries.length ? entries[ordinal] : null) == element) {
            return ordinal;
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum element = (Enum) obj;
        TimeFormatter.checkNotNullParam(element, "element");
        // Gives the same result as indexOf, since at most the single ordinal slot can match.
        return indexOf(element);
    }
}
