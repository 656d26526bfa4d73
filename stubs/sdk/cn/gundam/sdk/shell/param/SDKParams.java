// Stand-in for the UC game SDK's key/value parameter bag.
package cn.gundam.sdk.shell.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class SDKParams {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public SDKParams put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    /** The value as text, or null when missing. */
    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
