package o

import androidx.lifecycle.MutableLiveData

/**
 * LiveData that network calls push their results into, from any thread.
 */
class ActivationResultHolder<T> : MutableLiveData<T> {

    constructor() : super()

    constructor(value: T) : super(value)

    fun update(value: T) = postValue(value)
}
