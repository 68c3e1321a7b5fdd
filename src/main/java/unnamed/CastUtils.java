/*
 * Static helpers that show the cast prompt dialog, start the cast service with an app key, and
 * broadcast cast event messages.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalnelin.cast.VtnCastService;
import com.jalnelin.player.cast.view.CastDialog;

public class CastUtils {

    /**
     * Requires Honeycomb, the level that brings android.app.DialogFragment.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showCastPrompt(FragmentManager fragmentManager, String key, String title, String posterUrl) {
        DialogFragment newFragment = CastDialog.newInstance(key, title, posterUrl);
        newFragment.show(fragmentManager, "VtnCastPromptFragment");
    }
    /**
     * The application context builds the intent and starts the service, so the request is not tied
     * to the calling component; the key travels as an intent extra.
     */
    public static void startCastService(Context context, String key) {
        Intent intentService = new Intent(context.getApplicationContext(), VtnCastService.class);
        intentService.putExtra("JALNELIN_APP_KEY", key);
        context.getApplicationContext().startService(intentService);
        VtnLog.logVerboseTagged("VtnCastUtil", "connect");
    }

    public static void sendCastMessage(Context context, String message) {
        // Receivers must listen for this action string and read the text from the message extra.
        Intent intent = new Intent("VTN_INTENT_FILTER_CAST_EVENTS");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
        VtnLog.logVerboseTagged("VtnCastUtil", "sendCastBroadcastMessage");
    }
}
