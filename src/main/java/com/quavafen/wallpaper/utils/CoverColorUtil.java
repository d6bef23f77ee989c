package com.quavafen.wallpaper.utils;

import java.util.Random;

/**
 * Background colours shown in place of a cover until it loads.
 */
public class CoverColorUtil {

    private static final int[] COLORS = {
            0xFFF3D9DC, 0xFFD9E7F3, 0xFFDDF0DC, 0xFFF6EBD5, 0xFFE4DCF3, 0xFFD5EFEF
    };
    private static final Random RANDOM = new Random();

    /**
     * The colour of a list position; neighbouring positions get different colours.
     */
    public static int getColor(int position) {
        return COLORS[Math.abs(position) % COLORS.length];
    }

    public static int getRandomColor() {
        return COLORS[RANDOM.nextInt(COLORS.length)];
    }
}
