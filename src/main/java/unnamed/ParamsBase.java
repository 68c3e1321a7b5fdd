/*
 * Gives subclasses one mutable string map of named parameters, empty at construction.
 */
package unnamed;

import java.util.HashMap;

/**
 * Parameter map keyed by name, starting empty.
 */
public abstract class ParamsBase {
    protected HashMap<String, String> params = new HashMap<String, String>();
}
