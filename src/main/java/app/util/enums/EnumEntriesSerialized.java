/*
 * Serialized form of EnumEntriesList that holds only the array's enum class. When read back,
 * readResolve rebuilds the list from that class's constants.
 */
package app.util.enums;

import format.TimeFormatter;

import java.io.Serializable;

public final class EnumEntriesSerialized implements Serializable {
    private static final long serialVersionUID = 0;
    public final Class<?> entryType;

    public EnumEntriesSerialized(Enum[] entries) {
        TimeFormatter.checkNotNullParam(entries, "entries");
        Class<?> componentType = entries.getClass().getComponentType();
        TimeFormatter.checkNotNullValue(componentType);
        this.entryType = componentType;
    }

    /**
     * Uses getEnumConstants(), so the list follows the enum's constants at read time, in
     * declaration order.
     */
    private final Object readResolve() {
        Object[] enumConstants = this.entryType.getEnumConstants();
        TimeFormatter.checkNotNullResult(enumConstants, "getEnumConstants(...)");
        return new EnumEntriesList((Enum[]) enumConstants);
    }
}
