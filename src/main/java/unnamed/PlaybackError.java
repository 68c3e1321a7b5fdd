/*
 * create builds the error with the message its ErrorCode supplies, and withMessage can replace
 * that message in the same expression. getCode exposes only the code's number.
 */
package unnamed;

import com.jalnelin.error.ErrorCode;

/**
 * A playlist or playback failure: an error code with a message.
 */
public class PlaybackError {

    private final ErrorCode code;
    private String message;

    private PlaybackError(ErrorCode code) {
        this.code = code;
        this.message = code.getMessage();
    }

    public static PlaybackError create(ErrorCode code) {
        return new PlaybackError(code);
    }

    /**
     * Changes and returns this same instance rather than a copy, so every holder of the object
     * sees the new message.
     */
    public PlaybackError withMessage(String message) {
        this.message = message;
        return this;
    }

    public int getCode() {
        return code.getCode();
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
