package o

/**
 * The no-arg constructor is private, so subclasses must pass a Byte.
 */
abstract class Kind private constructor() {
    // the byte only selects this constructor
    constructor(marker: Byte) : this()
}
