package o;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

public abstract class EntityLookup {
    private static final Map<String, String> entities;

    public static boolean containsEntity(String str) {
        return entities.containsKey(str);
    }

    // Fills the code points of the named entity and returns their count, or 0 if unknown
    public static int resolveEntity(String str, int[] iArr) {
        String str2 = entities.get(str);
        if (str2 == null) {
            return 0;
        }
        int length = str2.length();
        // Any value that is not one char long is copied as two chars, so the array needs at least
        // two slots.
        if (length == 1) {
            iArr[0] = str2.charAt(0);
        } else {
            iArr[0] = str2.charAt(0);
            iArr[1] = str2.charAt(1);
        }
        return length;
    }

    // The entity map is read reflectively; an empty map is used if that fails
    static {
        Map<String, String> map;
        try {
            Field declaredField = CharacterEntities.class.getDeclaredField("read");
            declaredField.setAccessible(true);
            map = (Map) declaredField.get((Object) null);
        } catch (Throwable unused) {
            map = Collections.emptyMap();
        }
        entities = map;
    }
}
