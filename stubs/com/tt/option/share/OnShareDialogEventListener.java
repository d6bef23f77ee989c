/** Stand-in for the mini-game host SDK (not served): listener type handed to the app's share dialog. */
package com.tt.option.share;

public interface OnShareDialogEventListener {
}
