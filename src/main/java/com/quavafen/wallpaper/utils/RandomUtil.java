package com.quavafen.wallpaper.utils;

import java.util.Random;

/**
 * One shared source of random numbers.
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    /**
     * A number from 0 up to, not including, bound.
     */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }
}
