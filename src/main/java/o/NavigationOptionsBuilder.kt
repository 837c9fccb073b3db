/*
 * Collects pop target and launch flags in mutable fields and copies them into
 * NavigationOptions.Builder when build is called. A non-null targetRoute wins: the builder gets
 * the route and an id of -1. Otherwise it gets targetId and a null route. restoreState is always
 * written as false.
 */
package o

import androidx.lifecycle.LiveData

class NavigationOptionsBuilder {
   @JvmField
   var targetId = -1
   /**
    * One builder is reused, so each build call overwrites what the previous call set.
    */
   @JvmField
   val builder = NavigationOptions.Builder()
   @JvmField
   var saveState = false
   @JvmField
   var targetRoute: String? = null
   @JvmField
   var inclusive = false
   @JvmField
   var singleTop = false

   fun build(): NavigationOptions {
      val optionsBuilder = builder
      optionsBuilder.singleTop = singleTop
      optionsBuilder.restoreState = false
      val route = targetRoute
      val inclusiveFlag: Boolean
      val saveStateFlag: Boolean
      if (route != null) {
         inclusiveFlag = inclusive
         saveStateFlag = saveState
         optionsBuilder.targetRoute = route
         optionsBuilder.targetId = -1
         optionsBuilder.inclusive = inclusiveFlag
         optionsBuilder.saveState = saveStateFlag
      } else {
         val id = targetId
         inclusiveFlag = inclusive
         saveStateFlag = saveState
         optionsBuilder.targetId = id
         optionsBuilder.targetRoute = null
         optionsBuilder.inclusive = inclusiveFlag
         optionsBuilder.saveState = saveStateFlag
      }

      return optionsBuilder.build()
   }

   companion object {
      // Delivers only the first change, then stops observing
      @JvmStatic
      fun <T> observeOnce(liveData: LiveData<T>, owner: ObservationOwner, onValue: (T) -> Unit) {
         liveData.write(owner, object : ValueObserver<T> {
            override fun onChanged(value: T) {
               // The observer is removed before onValue runs, so a change that onValue causes does
               // not reach this observer.
               liveData.AudioAttributesCompatParcelizer(this)
               onValue(value)
            }
         })
      }
   }
}
