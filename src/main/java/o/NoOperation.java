/*
 * Supplies a do-nothing Operation for any result type: getInstance casts one shared factory, whose
 * create casts one shared instance, to the caller's R, which works because the class keeps no
 * per-instance state.
 */
package o;

public final class NoOperation<R> implements Operation<R> {
   static final NoOperation<?> INSTANCE = new NoOperation<>();
   private static final OperationFactory<?> NO_OP = new Factory<>();

   public static <R> OperationFactory<R> getInstance() {
      return (OperationFactory<R>) NO_OP;
   }

   // Always hands out the shared no-op instance
   public static final class Factory<R> implements OperationFactory<R> {
      @Override
      public final Operation<R> create() {
         return (Operation<R>) NoOperation.INSTANCE;
      }
   }
}
