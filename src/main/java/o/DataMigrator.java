/*
 * Supplies template-engine lookups. toIterator turns an Iterable or an Iterator into an Iterator,
 * and createFetcher picks one of two shared, stateless fetchers for a name. The self names get a
 * fetcher that returns the object itself. Any other name gets a map-key reader when the object is
 * a Map, and null otherwise.
 */
package o;

import java.util.Iterator;
import java.util.Map;

public abstract class DataMigrator implements TemplateEngine.Collector
{
    private static TemplateEngine.ValueFetcher mapReader;
    private static TemplateEngine.ValueFetcher identityReader;
    
    static {
        DataMigrator.mapReader = new TemplateEngine.ValueFetcher() {
            @Override
            public final Object get(final Object o, final String s) throws Exception {
                final Map map = (Map)o;
                if (map.containsKey(s)) {
                    return map.get(s);
                }
                // Returning NO_VALUE rather than null lets a key mapped to null be told apart from
                // an absent key.
                return TemplateConstants.NO_VALUE;
            }
        };
        DataMigrator.identityReader = new TemplateEngine.ValueFetcher() {
            @Override
            public final Object get(final Object o, final String s) throws Exception {
                return o;
            }
        };
    }
    
    @Override
    public Iterator<?> toIterator(final Object o) {
        if (o instanceof Iterable) {
            return ((Iterable)o).iterator();
        }
        if (o instanceof Iterator) {
            return (Iterator<?>)o;
        }
        // Arrays and other objects get null.
        return null;
    }
    
    @Override
    public TemplateEngine.ValueFetcher createFetcher(final Object o, final String s) {
        // This is a reference comparison, so only the exact SELF_NAME or SELF_ALIAS instances
        // select identityReader, and an equal but distinct string takes the map path.
        if (s != TemplateConstants.SELF_NAME && s != TemplateConstants.SELF_ALIAS) {
            if (o instanceof Map) {
                return DataMigrator.mapReader;
            }
            return null;
        }
        else {
            return DataMigrator.identityReader;
        }
    }
}
