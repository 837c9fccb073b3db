/*
 * Builds filtered set views and shared set helpers. filter and filterSorted wrap a set with a
 * predicate, and they reuse the inner delegate when the set is already wrapped, so filters do not
 * stack. SortedSetWrapper keeps range views filtered. SetBase chooses how to walk a bulk removal,
 * ImmutableSetBase makes every mutator throw, and setHashCode and setEquals give the java.util.Set
 * definitions of hashing and equality. A SetUtils instance builds focus objects that share one id
 * and one listeners list.
 */
package o

import androidx.constraintlayout.core.state.State
import com.google.common.base.Predicates
import com.google.common.collect.Multimaps
import java.util.AbstractSet
import java.util.Comparator
import java.util.NoSuchElementException
import java.util.SortedSet

class SetUtils(id: Any) {
    private val tag: Any = id
    @JvmField
    val listeners: MutableList<(o.OneDimensionalFocusSearch) -> Unit> = mutableListOf<(o.OneDimensionalFocusSearch) -> Unit>()
    @JvmField
    val idHolder: o.IdHolder = o.IdHolder(State.read)
    private val focusAtMinus2: o.FocusTransactionBase = o.FocusRequestTransaction(id, -2, listeners)
    private val focusAtZero: o.FocusTransactionBase = o.FocusRequestTransaction(id, 0, listeners)
    @JvmField
    val targetAtZero: o.FocusTargetBase = o.FocusTargetNode(id, 0, listeners)
    private val focusAtMinus1: o.FocusTransactionBase = o.FocusRequestTransaction(id, -1, listeners)
    private val focusAtOne: o.FocusTransactionBase = o.FocusRequestTransaction(id, 1, listeners)
    @JvmField
    val targetAtOne: o.FocusTargetBase = o.FocusTargetNode(id, 1, listeners)
    private val chain: Multimaps = Multimaps(id, listeners)
    
    init {
        o.FocusRequesterLocal.prepare()
        o.FocusRequesterLocal.prepare()
        o.TwoDimensionalFocusSearch.prepare()
        o.ComposedModifierResult.of(0.0f)
        o.ComposedModifierResult.of(0.0f)
        o.ComposedModifierResult.of(0.0f)
    }
    
    /**
     * hashCode and equals pass this wrapper, not its delegate, so they are computed from the
     * elements the wrapper itself reports.
     */
    internal open class SetWrapper<E>(set: MutableSet<E>, predicate: o.ElementFilter<in E>) : o.FilteredCollections.DelegatingSet<E>(set, predicate), MutableSet<E> {
        override fun hashCode(): Int {
            return o.SetUtils.setHashCode(this)
        }
        
        override fun equals(other: Any?): Boolean {
            return o.SetUtils.setEquals(this, other)
        }
        
    }
    
    abstract class SetBase<E> : AbstractSet<E>() {
        /**
         * Picks the cheaper walk. When the argument is a larger Set, it iterates this set with one
         * contains lookup per element; otherwise it removes each argument item. With 3 elements
         * here and a 10-element Set argument, 3 lookups run instead of 10 removals.
         */
        override fun removeAll(elements: Collection<E>): Boolean {
            var collection: Collection<*> = elements
            // A SetSource is swapped for its backingSet() before the size test, so that set's size
            // and contains are used.
            if (collection is o.SetSource) {
                collection = collection.backingSet()
            }
            var changed: Boolean = false
            if ((collection is Set<*>) && (collection.size > size)) {
                val iterator: MutableIterator<E> = iterator()
                while (iterator.hasNext()) {
                    if (collection.contains(iterator.next())) {
                        iterator.remove()
                        changed = true
                    }
                }
                return changed
            }
            // The non-short-circuit or keeps calling remove after the first success, so every item
            // is tried.
            for (item in collection) {
                @Suppress("UNCHECKED_CAST")
                changed = changed or remove(item as E)
            }
            return changed
        }
        
        override fun retainAll(elements: Collection<E>): Boolean {
            // Uses AbstractCollection.retainAll, which iterates this set and removes the elements
            // the argument lacks.
            return super.retainAll(elements)
        }
        
    }
    
    abstract class ImmutableSetBase<E> private constructor() : AbstractSet<E>() {
        /**
         * The no-argument constructor is private and the marker is ignored, so only code in this
         * module can subclass.
         */
        internal constructor(marker: Byte) : this()
        
        override fun iterator(): MutableIterator<E> {
            return createIterator()
        }
        
        /**
         * Each mutator is final and throws, so subclasses stay read-only through this API.
         */
        @Deprecated("Unsupported operation")
        final override fun add(element: E): Boolean {
            throw UnsupportedOperationException()
        }
        
        @Deprecated("Unsupported operation")
        final override fun remove(element: E): Boolean {
            throw UnsupportedOperationException()
        }
        
        @Deprecated("Unsupported operation")
        final override fun addAll(elements: Collection<E>): Boolean {
            throw UnsupportedOperationException()
        }
        
        @Deprecated("Unsupported operation")
        final override fun removeAll(elements: Collection<E>): Boolean {
            throw UnsupportedOperationException()
        }
        
        @Deprecated("Unsupported operation")
        final override fun retainAll(elements: Collection<E>): Boolean {
            throw UnsupportedOperationException()
        }
        
        @Deprecated("Unsupported operation")
        final override fun clear() {
            throw UnsupportedOperationException()
        }
        
        abstract fun createIterator(): o.ReadOnlyIterator<E>
        
    }
    
    internal class SortedSetWrapper<E>(set: SortedSet<E>, predicate: o.ElementFilter<in E>) : o.SetUtils.SetWrapper<E>(set, predicate), SortedSet<E> {
        override fun comparator(): Comparator<in E>? {
            return (delegate as SortedSet<E>).comparator()
        }
        
        /**
         * Range views are wrapped again with the same predicate so the filter still applies to
         * them.
         */
        override fun subSet(fromElement: E, toElement: E): SortedSet<E> {
            val sortedSet: SortedSet<E> = delegate as SortedSet<E>
            return o.SetUtils.SortedSetWrapper(sortedSet.subSet(fromElement, toElement), predicate)
        }
        
        override fun headSet(toElement: E): SortedSet<E> {
            return o.SetUtils.SortedSetWrapper((delegate as SortedSet<E>).headSet(toElement), predicate)
        }
        
        override fun tailSet(fromElement: E): SortedSet<E> {
            return o.SetUtils.SortedSetWrapper((delegate as SortedSet<E>).tailSet(fromElement), predicate)
        }
        
        /**
         * Scans up from the smallest element, and throws NoSuchElementException when nothing
         * passes the predicate, including when the delegate is empty.
         */
        override fun first(): E {
            val iterator: MutableIterator<E> = delegate.iterator()
            val predicate: o.ElementFilter<in E> = this.predicate
            while (iterator.hasNext()) {
                val element: E = iterator.next()
                if (predicate.apply(element)) {
                    return element
                }
            }
            throw NoSuchElementException()
        }
        
        /**
         * Walks down from the top. For {1,2,3} with an even-only predicate, 3 fails, headSet(3)
         * leaves {1,2} and 2 is returned. If nothing passes, the set eventually empties and last()
         * throws NoSuchElementException.
         */
        override fun last(): E {
            var sortedSet: SortedSet<E> = delegate as SortedSet<E>
            while (true) {
                val last: E = sortedSet.last()
                if (predicate.apply(last)) {
                    return last
                }
                sortedSet = sortedSet.headSet(last)
            }
        }
        
    }
    
    companion object {
        @JvmStatic
        fun <E> filter(set: MutableSet<E>, predicate: o.ElementFilter<in E>): MutableSet<E> {
            // Sorted sets are checked first so the result keeps its SortedSet behaviour.
            if ((set is SortedSet<*>)) {
                return o.SetUtils.filterSorted(set as SortedSet<E>, predicate)
            }
            // An existing wrapper is unwrapped. Its predicate and the new one go to
            // Predicates.AudioAttributesCompatParcelizer, and the result wraps the original
            // delegate, so repeated filtering yields one layer.
            if ((set is o.SetUtils.SetWrapper<*>)) {
                val wrapper: o.SetUtils.SetWrapper<E> = set as o.SetUtils.SetWrapper<E>
                val combined = Predicates.AudioAttributesCompatParcelizer(wrapper.predicate, predicate)
                return o.SetUtils.SetWrapper(wrapper.delegate as MutableSet<E>, combined)
            }
            return o.SetUtils.SetWrapper(set, predicate)
        }
        
        private fun <E> filterSorted(set: SortedSet<E>, predicate: o.ElementFilter<in E>): SortedSet<E> {
            // SortedSetWrapper extends SetWrapper, so an already filtered sorted set is unwrapped
            // the same way.
            if ((set is o.SetUtils.SetWrapper<*>)) {
                val wrapper: o.SetUtils.SetWrapper<E> = set as o.SetUtils.SetWrapper<E>
                val combined = Predicates.AudioAttributesCompatParcelizer(wrapper.predicate, predicate)
                return o.SetUtils.SortedSetWrapper(wrapper.delegate as SortedSet<E>, combined)
            }
            return o.SetUtils.SortedSetWrapper(set, predicate)
        }
        
        @JvmStatic
        fun setHashCode(set: Set<*>): Int {
            // Sums element hashes with null counted as 0, as the Set contract defines, and Int
            // overflow wraps; for {1, 2} the result is 3.
            var hash: Int = 0
            for (element in set) {
                // the double inversion leaves the sum unchanged
                hash = (hash + (element?.hashCode() ?: 0)).inv().inv()
            }
            return hash
        }
        
        @JvmStatic
        fun setEquals(set: Set<*>, other: Any?): Boolean {
            // After the identity check, equal means a Set of the same size that this set fully
            // contains: {1,2} equals {2,1}, while {1} and {1,2} fail on size before containsAll
            // runs.
            if (set === other) {
                return true
            } else {
                return if (other is Set<*>) {
                    try {
                        if (((set.size == other.size) && set.containsAll(other))) {
                            true
                        } else {
                            false
                        }
                    } catch (e: NullPointerException) {
                        false
                    } catch (e: ClassCastException) {
                        false
                    }
                } else {
                    false
                }
            }
        }
        
    }
    
}
