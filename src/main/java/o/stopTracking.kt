package o

import com.prirero.android.domain.db.PrireRoDB

/**
 * A service the locator builds (targetAttributesProviders) on the database. Nothing in the program
 * calls a member of it, so it only keeps the database.
 */
interface getTargetAttributesProviders

class stopTracking(val database: PrireRoDB) : getTargetAttributesProviders
