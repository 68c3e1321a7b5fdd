/*
 * Adds nothing to ServiceInfoBase; parsed service elements are stored as this type.
 */
package unnamed;

public class ServiceInfo extends ServiceInfoBase {
}
