/*
 * Declares, without implementing, the visibility, enablement, measurement, item index, count and
 * scope queries that subclasses must supply.
 */
package o

abstract class LayoutMeasure {
    abstract fun isVisible(): Boolean
    
    abstract fun isEnabled(): Boolean
    
    abstract fun measureHeight(): Int
    
    abstract fun measureWidth(): Int
    
    abstract fun measureWidth(first: Float, holder: o.ValueRef<Float>, second: Float): Int
    
    abstract fun getItemIndex(position: Int): Int
    
    abstract fun getCount(): Int
    
    abstract fun getScope(): o.ScopeHolder
    
}
