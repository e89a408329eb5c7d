/*
 * Two static time helpers: one returns an epoch-millisecond timestamp a random 3 to 60 seconds in
 * the past, the other renders a millisecond duration as a clock-style string; the only shared
 * state is one Random instance.
 */
package com.ixtavio.mobad.cmn.func.helper;

import java.util.Formatter;
import java.util.Locale;
import java.util.Random;

/**
 * @Desciption 时间工具类
 */
public class TimeUtil {

    private static final Random random = new Random();

    /**
     * 创建一个3~60秒前的时间
     *
     * @return 3~60秒前的时间
     */
    public static long randomPastTime() {
        // nextInt(58) yields 0..57, so adding 3 gives 3..60 seconds; the 1000L factor keeps the
        // product in long arithmetic.
        return System.currentTimeMillis() - (random.nextInt(58) + 3) * 1000L;
    }

    /**
     * 格式化时长
     *
     * @param durationMs 时长(毫秒)，不在(0, 24小时)范围内时返回"00:00"
     * @return 格式化后的时长
     */
    public static final String formatDuration(long durationMs) {
        String durationTime = "00:00";
        // The upper bound is 86,400,000 ms, so hours stays below 24; zero, negative and
        // day-or-longer durations keep "00:00".
        if (durationMs > 0 && durationMs < 24 * 60 * 60 * 1000) {
            // Sub-second remainders are truncated: 3,725,000 ms gives 3725 s, then 1 h, 2 min, 5
            // s, giving "1:02:05"; 65,000 ms gives "01:05".
            long duration = durationMs / 1000;
            int seconds = (int) (duration % 60);
            int minutes = (int) (duration / 60 % 60);
            int hours = (int) (duration / 3600);
            StringBuilder stringBuilder = new StringBuilder();

            try (Formatter formatter = new Formatter(stringBuilder, Locale.getDefault())) {
                if (hours > 0) {
                    durationTime = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
                } else {
                    durationTime = formatter.format("%02d:%02d", minutes, seconds).toString();
                }
            }
        }
        return durationTime;
    }

}
