/*
 * Holds one lazily created map of suggestion data keyed by string. getInstance creates it on the
 * first call and returns that same instance afterwards.
 */
package o

import com.prirero.android.models.block.common.HintEditTextBlockCreator
import java.util.HashMap

class SuggestionCache private constructor() {
    val suggestions: MutableMap<String, HintEditTextBlockCreator.SuggestionData> = HashMap()

    companion object {
        private var instance: SuggestionCache? = null

        @JvmStatic
        fun getInstance(): SuggestionCache {
            if (instance == null) {
                instance = SuggestionCache()
            }
            return instance!!
        }
    }
}
