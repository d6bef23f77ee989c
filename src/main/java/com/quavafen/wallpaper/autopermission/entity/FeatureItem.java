package com.quavafen.wallpaper.autopermission.entity;

import java.io.Serializable;

/**
 * One phone feature of a permission config entry (MatchItem); nothing reads its fields yet.
 */
public class FeatureItem implements Serializable {
}
