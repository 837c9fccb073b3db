package o

/**
 * A service the locator builds (batteryLevel). Nothing in the program calls a member of it, so it
 * has none.
 */
interface getBatteryLevel

class afterExecute : getBatteryLevel
