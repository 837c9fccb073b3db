package app

/**
 * A source of positions, handed to AnalyticsEventTracker.Config.
 */
interface PositionProvider
