package unnamed;

import java.util.HashMap;

/**
 * A key/value parameter store whose values are read back as RemoteDevice entries.
 */
public interface ParamStore {

    boolean isDeviceSelected();

    HashMap<String, RemoteDevice> getDeviceMap();

    void insertFirst(String key, Object val);

    void insertNext(String key, Object val);

    void insertLast(String key, Object val);

}
