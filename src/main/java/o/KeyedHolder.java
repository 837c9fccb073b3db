/*
 * Abstract Holder subtype that adds a key type parameter and no members.
 */
package o;

public abstract class KeyedHolder<K, T> extends Holder<T>{

}
