/*
 * Extends MainLooperLongTaskStrategy with one mutable string property and a nested builder.
 */
package o

internal class CopyResponsesEventFactory : MainLooperLongTaskStrategy() {

    var cpuV10: String = ""

    class Builder private constructor() {

        constructor(config: FactoryConfig) : this()
    }
}
