/*
 * Produces the XML text of a SOAP envelope. Its body holds one action element in the u: namespace
 * given by serviceType, with one child element per argument.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the SOAP request body of a UPnP action. A null argument value gives an empty element.
 */
class SoapEnvelopeBuilder {

    String build(String actionName, String serviceType, HashMap<String, String> arguments) {
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>");
        body.append("<u:").append(actionName).append(" xmlns:u=\"").append(serviceType).append("\">");
        // Children follow the HashMap's iteration order, not the order in which arguments were
        // added. Only values are escaped with htmlEncode; argument names, the action name and
        // serviceType are inserted as given. For example, {InstanceID=0} gives
        // <InstanceID>0</InstanceID>.
        for (Map.Entry<String, String> argument : arguments.entrySet()) {
            String value = argument.getValue() == null ? "" : TextUtils.htmlEncode(argument.getValue());
            body.append('<').append(argument.getKey()).append('>').append(value)
                    .append("</").append(argument.getKey()).append('>');
        }
        body.append("</u:").append(actionName).append("></s:Body></s:Envelope>");
        return body.toString();
    }
}
