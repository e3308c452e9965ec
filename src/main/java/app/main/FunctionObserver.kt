package app.main

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards each value to a function and compares by that function.
class FunctionObserver(val function: (Any?) -> Any?) : Observer<Any?>, FunctionAdapter {
    /**
     * Equality and hash code follow the wrapped function, so two wrappers of the same function
     * count as the same observer when it is removed.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate
    }
    override fun getFunctionDelegate(): Function<*> = function
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
    override fun onChanged(value: Any?) {
        function(value)
    }
}
