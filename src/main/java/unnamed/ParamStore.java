package unnamed;

import java.util.HashMap;

/**
 * A key/value parameter store whose values are read back as ParamType entries.
 */
public interface ParamStore {

    boolean hasData();

    HashMap<String, ParamType> getParams();

    void put(String key, Object val);

    void putOverride(String key, Object val);

    void putTyped(String key, Object val);

}
