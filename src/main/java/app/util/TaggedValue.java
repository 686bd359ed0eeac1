/*
 * Immutable pair of a name and an enabled flag.
 */
package app.util;

public final class TaggedValue {
    public TaggedValue(String name, boolean enabled) {
        super();
        this.name = name;
        this.enabled = enabled;
    }

    public final String name;
    public final boolean enabled;
}
