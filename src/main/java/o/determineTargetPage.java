/*
 * Defines a zzec-based message holding a page number and three text fields that start empty; one
 * shared default instance is registered with zzec at class load, and zzg answers zzec's numbered
 * requests.
 */
package o;

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzec;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzfm;

public final class determineTargetPage extends zzec implements zzfm {
    static final determineTargetPage defaultInstance = new determineTargetPage();
    public int pageNumber;
    public String label = "";
    public String description = "";
    public String details = "";
    private int bitField;

    static {
        // Runs after the field initializer above, so the instance registered here is never null.
        zzec.zzS(determineTargetPage.class, defaultInstance);
    }

    private determineTargetPage() {
    }

    public static determineTargetPage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object zzg(int methodId, Object arg1, Object arg2) {
        // Ids are shifted down by one, so id 4 hits case 3 and builds a new instance, while any id
        // other than 1 and 3 to 6 returns null.
        switch (methodId - 1) {
            case 3: {
                return new determineTargetPage();
            }
            case 0: {
                return (byte) 1;
            }
            case 2: {
                Object[] information = new Object[]{"", "", dispatchOnPageScrolled.read, "", "", ""};
                return zzec.zzR(defaultInstance, "", information);
            }
            case 4: {
                return new dispatchOnPageSelected((byte) 0);
            }
            case 5: {
                return defaultInstance;
            }
        }
        return null;
    }

}
