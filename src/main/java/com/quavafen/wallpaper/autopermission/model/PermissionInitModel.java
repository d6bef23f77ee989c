package com.quavafen.wallpaper.autopermission.model;

import android.content.Context;

import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;

import java.util.List;
import java.util.Map;

/**
 * The permission lists the server sets for this phone ("permission": the ones to ask for,
 * "allpermission": every one the fixer shows). The app's servers have no such list, so the answer
 * is always empty and PermissionUtil builds the lists from the phone's brand.
 */
public class PermissionInitModel {

    public static void getPermissionList(Context context, Consumer<Optional<Map<String, List<Integer>>>> callback) {
        callback.accept(Optional.empty());
    }
}
