package common

/** The scanner frame's state colour: waiting, a check-in that went through, a refused one. */
enum class UiColor { Neutral, Success, Error }
