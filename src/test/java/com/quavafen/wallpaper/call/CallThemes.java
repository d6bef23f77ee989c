package com.quavafen.wallpaper.call;

import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.ThemeDataUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Call-show themes as the details screen leaves them once set: the picture downloaded to the
 * theme's path and the theme stored, for everyone or for one number.
 */
public final class CallThemes {

    private CallThemes() {
    }

    public static ThemeData setForEveryone(String id) throws IOException {
        ThemeData theme = picture(id);
        theme.setCurrentTheme(true);
        touch(ThemeDataUtil.getCurrentSettingThemeImagePath());
        ThemeDataUtil.put(theme);
        return theme;
    }

    public static ThemeData setForNumber(String id, String number) throws IOException {
        ThemeData theme = picture(id);
        theme.setPhoneNumber(number);
        touch(ThemeDataUtil.getContactThemeImagePath(id));
        ThemeDataUtil.put(theme);
        return theme;
    }

    private static ThemeData picture(String id) {
        ThemeData theme = new ThemeData();
        theme.setId(id);
        theme.setTemplateName("theme " + id);
        theme.setType(ThemeData.TYPE_PICTURE);
        theme.setTheme(true);
        theme.setImageDownloadSuccess(true);
        return theme;
    }

    private static void touch(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1});
        }
    }
}
