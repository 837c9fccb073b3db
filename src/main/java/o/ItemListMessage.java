/*
 * Message type holding a list of ItemMessage values. A single default instance is created in the
 * static block and registered with the base class. Builders come from that instance, and zzg
 * answers the base class's requests by number: a fresh instance, a builder, the default instance
 * and more.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzec;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzek;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class ItemListMessage extends zzec implements zzfm {
    static final ItemListMessage zza;
    zzek zze = zzO();

    static {
        ItemListMessage instance = new ItemListMessage();
        zza = instance;
        zzec.zzS(ItemListMessage.class, instance);
    }

    private ItemListMessage() {
    }

    // Appends an item, first copying the list if it cannot be modified.
    static void addItem(ItemListMessage message, ItemMessage item) {
        zzek zze = message.zze;
        // Replaces the list with a copy before appending, so a list that fails this check is never
        // changed in place.
        if (!zze.zzc()) {
            message.zze = zzec.zzP(zze);
        }
        message.zze.add(item);
    }

    public static ItemListMessageBuilder newBuilder() {
        return (ItemListMessageBuilder) zza.zzF();
    }

    @Override
    public final Object zzg(int methodToInvoke, Object arg1, Object arg2) {
        // Cases are numbered from methodToInvoke minus one; case 1 and any unknown number return
        // null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return zzR(zza, "", new Object[]{"", ItemMessage.class});
            case 3:
                return new ItemListMessage();
            case 4:
                return new ItemListMessageBuilder((byte) 0);
            case 5:
                return zza;
        }
    }
}
