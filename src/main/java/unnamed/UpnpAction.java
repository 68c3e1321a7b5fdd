/*
 * Base for queued UPnP actions: subclasses supply the device, service, action name and arguments.
 * ActionQueue calls onResponse then onSuccess, or onError then onFailure. getActionNames lists the
 * queued action names that a new action replaces.
 */
package unnamed;

import java.util.HashMap;

public abstract class UpnpAction {

    private boolean enabled = true;

    public UpnpAction() {
    }

    protected abstract UpnpDevice getDevice();
    protected abstract ServiceInfo getService();
    protected abstract String getActionName();
    protected abstract HashMap<String, String> getArguments();

    protected String[] getActionNames() {
        return new String[]{getActionName()};
    }

    public void onSuccess() {}

    protected void onResponse(String response) {}

    public void onFailure() {}

    protected void onError(String error) {}

    protected boolean isVerbose() {
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
