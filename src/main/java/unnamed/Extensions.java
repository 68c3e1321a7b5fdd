/*
 * Holds the AdProcessStart and Viewability texts that BaseParser.parseExtension appends to these
 * lists as it reads each element, in document order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

class Extensions {
    protected List<String> adProcessStarts = new ArrayList<String>();
    protected List<String> viewabilities = new ArrayList<String>();

    public Extensions() { }

    public List<String> getAdProcessStarts() { return adProcessStarts; }

    @Override
    public String toString() {
        return "{" +adProcessStarts+","+viewabilities +"}";
    }
}
