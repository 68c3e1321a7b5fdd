/*
 * Called when the user presses Accept in PrivacyPolicyDialog.
 */
package com.brabelor.kannadaprabha.privacypolicy;

public interface OnAcceptClick {
    void onAcceptClicked();
}
