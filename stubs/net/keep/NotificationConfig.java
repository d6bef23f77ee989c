/** Stand-in for the keep-alive SDK (not served): the notification settings the app's params carry and hand to SceneAdSdk. */
package net.keep;

public class NotificationConfig {
}
