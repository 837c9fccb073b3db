package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzeg;

/**
 * Shared stateless check; use INSTANCE, since the constructor is private.
 */
final class NonZeroCheck implements zzeg {
	static final zzeg INSTANCE;

	private NonZeroCheck() {
	}

	// Accepts a number when it maps to a non-zero value
	@Override
	public final boolean zza(final int n) {
		return Internals.ProtoEnum.forNumber(n) != 0;
	}

	static {
		INSTANCE = new NonZeroCheck();
	}
}
