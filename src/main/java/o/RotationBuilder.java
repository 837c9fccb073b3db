/*
 * Builder for IntPairMessage that writes its two int values through the message's access methods.
 * Each setter returns this builder so calls can be chained.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdw;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class RotationBuilder extends zzdw implements zzfm
{

	private RotationBuilder() {
		super(IntPairMessage.DEFAULT_INSTANCE);
	}

	public final RotationBuilder setFirstValue(final int n) {
		// When zzb is set, zzo() runs and the flag is cleared before the write. Later setters then
		// skip this step until zzb is set again.
		if (this.zzb) {
			this.zzo();
			this.zzb = false;
		}
		IntPairMessage.access$5100((IntPairMessage)this.zza, n);
		return this;
	}

	public final RotationBuilder setSecondValue(final int n) {
		// Same zzb check as setFirstValue, so either setter can be called first.
		if (this.zzb) {
			this.zzo();
			this.zzb = false;
		}
		IntPairMessage.access$5300((IntPairMessage)this.zza, n);
		return this;
	}

	RotationBuilder(final byte b) {
		super(IntPairMessage.DEFAULT_INSTANCE);
	}
}
