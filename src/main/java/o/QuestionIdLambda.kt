/*
 * Key function that returns the id of the given Question.
 */
package o

import com.prirero.android.ui.livestream.model.Question

internal object QuestionIdLambda : (Question) -> Any? {
    override fun invoke(item: Question): Any? {
        return item.id
    }
}
