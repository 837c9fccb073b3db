package app;

/**
 * @param <T> Type of action to resolve.
 */
public interface ActionResolver<T> extends ResolverBase<T> {

   /**
    * Maps one int action code to another int.
    */
   int resolve(int action);
}
