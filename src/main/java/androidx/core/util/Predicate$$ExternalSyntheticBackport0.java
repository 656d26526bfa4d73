package androidx.core.util;

import com.android.tools.r8.annotations.SynthesizedClass;

@SynthesizedClass(kind = "Backport", value = Predicate.class)
public final class Predicate$$ExternalSyntheticBackport0 {
    /**
     * True only for null; isEqual(null) relies on it.
     */
    public static boolean m(Object obj) {
        return obj == null;
    }
}
