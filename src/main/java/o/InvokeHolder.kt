/*
 * Declares a class whose companion object has no members.
 */
package o

class InvokeHolder {
    companion object {
    }

}
