/**
 * Stand-in for the CSJ (Pangle) ad SDK's app-download listener (not served). Placeholder ads
 * download no app, so the stand-in never calls it and it declares no callback.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAppDownloadListener {
}
