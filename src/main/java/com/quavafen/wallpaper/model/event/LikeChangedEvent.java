/*
 * Has no fields, so an instance tells receivers nothing beyond its type.
 */
package com.quavafen.wallpaper.model.event;

public class LikeChangedEvent {
}
