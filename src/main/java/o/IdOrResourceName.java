/*
 * Typed wrapper around a String that adds nothing beyond ValueWrapper's constructor.
 */
package o;

public final
class IdOrResourceName extends ValueWrapper<String> {
	public IdOrResourceName(String s) {
		super(s);
	}
}
