/*
 * Icon entry type that adds nothing to IconBase; UpnpDevice.findBestIcon reads its size, MIME type
 * and URL.
 */
package unnamed;

public class IconInfo extends IconBase {
}
