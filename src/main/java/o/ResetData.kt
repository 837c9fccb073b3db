package o

/**
 * What the reset e-mail request carries, before encryption: the reset code and the address.
 */
data class ResetData(val resetCode: String, val email: String)
