package app.albetia;

/** Tuple storing two short values. */
public final class ShortPair {
    /**
     * Both values are fixed at construction; instances never change afterwards.
     */
    public final short first;
    public final short second;

    public ShortPair(short a, short b) {
        first = a;
        second = b;
    }
}
