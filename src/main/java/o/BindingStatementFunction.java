/*
 * Compiles the query's SQL against the given database, binds each stored argument to the statement
 * by its runtime type, and returns whatever the wrapped factory function produces from the bound
 * statement.
 */
package o;

public final class BindingStatementFunction implements ObjectFunction {
    public final StatementQueries.Query query;
    public final ObjectFunction factory;

    @Override // o.ObjectFunction
    public final Object apply(Object database) {
        StatementQueries.Query query = this.query;
        ObjectFunction function = this.factory;
        // The database argument must be a SqlDatabase, or this cast throws ClassCastException.
        SqlStatement statement = ((SqlDatabase) database).compileStatement(query.sql);
        for (int i = 0; i < query.bindArgs.size(); i++) {
            // Statement arguments are bound with 1-based indices.
            int index = i + 1;
            Object arg = query.bindArgs.get(i);
            // Each argument is tested against null, Long, Double, String and byte[] in that order,
            // and a value of any other type matches no branch.
            if (arg == null) {
                statement.bindNull(index);
            } else if (arg instanceof Long) {
                statement.bindLong(index, ((Long) arg).longValue());
            } else if (arg instanceof Double) {
                statement.bindDouble(index, ((Double) arg).doubleValue());
            } else if (arg instanceof String) {
                statement.bindString(index, (String) arg);
            } else if (arg instanceof byte[]) {
                statement.bindBlob(index, (byte[]) arg);
            }
        }
        // The factory only ever sees the statement after all arguments are bound.
        return function.apply(statement);
    }

    public BindingStatementFunction(StatementQueries.Query query, ObjectFunction function) {
        this.query = query;
        this.factory = function;
    }
}
