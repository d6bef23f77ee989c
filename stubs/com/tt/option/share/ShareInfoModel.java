/** Stand-in for the mini-game host SDK (not served): what the host asks the app to share. */
package com.tt.option.share;

public class ShareInfoModel {
}
