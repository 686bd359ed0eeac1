/*
 * Exposes one shared query helper, built once when the class loads.
 */
package app.db.query;

public abstract class QueryDefaults {

    public static final QueryHelper defaultInstance = new QueryHelper(7);
}
