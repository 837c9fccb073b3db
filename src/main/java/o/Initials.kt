package o

/** The initials of a name: the first letters of its first and last words, upper case ("ann b lee" gives "AL"). */
fun String.initials(): String {
    val words = trim().split(" ").filter { it.isNotEmpty() }
    val first = words.firstOrNull()?.take(1) ?: ""
    val last = if (words.size > 1) words.last().take(1) else ""
    return (first + last).uppercase()
}
