/*
 * of builds an error with the message its ErrorCode supplies. setMessage replaces that message and
 * returns the same object for chaining, and setStatus records an HTTP status after construction.
 */
package unnamed;

import com.jalnelin.error.ErrorCode;

/**
 * A VAST error code with an optional message and HTTP status (-1 when there is none).
 */
public class VastError {

    private final ErrorCode code;
    private String message;
    private int status = -1;

    private VastError(ErrorCode code) {
        this.code = code;
        this.message = code.getMessage();
    }

    public static VastError of(ErrorCode code) {
        return new VastError(code);
    }

    public VastError setMessage(String message) {
        this.message = message;
        return this;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCode() {
        return code.getCode();
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // The status appears only once it has been set: with status 404 the text ends in " (404)",
        // while the default -1 adds nothing.
        return code + ": " + message + (status != -1 ? " (" + status + ")" : "");
    }
}
