/*
 * Casts both arguments to ScoredItem and compares their score fields; INSTANCE is one shared
 * stateless comparator.
 */
package app.flow2;

import scoring.ScoredItem;
import java.util.Comparator;

// Orders items by descending score.
public final class ScoreComparator implements Comparator {
    public static final ScoreComparator INSTANCE = new ScoreComparator();

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        ScoredItem s1 = (ScoredItem) o1;
        // Swapping the operands gives the descending order. Double.compare ranks NaN above every
        // number, so NaN scores sort first.
        return Double.compare(((ScoredItem) o2).score, s1.score);
    }
}
