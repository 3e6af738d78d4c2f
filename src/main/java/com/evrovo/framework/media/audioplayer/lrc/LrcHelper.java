package com.evrovo.framework.media.audioplayer.lrc;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 歌词工具: reads LRC lyrics ("[mm:ss.xx]text" lines, a line may carry several time tags),
 * loads them from the network and formats play times.
 */
public class LrcHelper {

    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    /**
     * Loads and parses the lyrics at url in the background; the listener gets them on the main
     * thread, or null when they could not be loaded.
     */
    public static void loadLrcFromNetwork(String url, LoadLrcTask.OnLoadLrcListener listener) {
        new LoadLrcTask(url, listener).execute();
    }

    /**
     * The lyric lines of an LRC stream, sorted by time. Lines without a time tag are skipped.
     */
    public static List<Lrc> parseInputStream(InputStream inputStream) throws Exception {
        List<Lrc> list = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = TIME_TAG.matcher(line);
                List<Long> times = new ArrayList<>();
                int textStart = 0;
                while (matcher.find() && matcher.start() == textStart) {
                    long minutes = Long.parseLong(matcher.group(1));
                    long seconds = Long.parseLong(matcher.group(2));
                    long millis = 0;
                    String fraction = matcher.group(3);
                    if (fraction != null) {
                        millis = Long.parseLong(fraction);
                        // "[00:01.5]" is 500 ms, "[00:01.50]" 500 ms, "[00:01.500]" 500 ms.
                        if (fraction.length() == 1) {
                            millis *= 100;
                        } else if (fraction.length() == 2) {
                            millis *= 10;
                        }
                    }
                    times.add(minutes * 60 * 1000 + seconds * 1000 + millis);
                    textStart = matcher.end();
                }
                String text = line.substring(textStart).trim();
                for (long time : times) {
                    Lrc lrc = new Lrc();
                    lrc.setTime(time);
                    lrc.setText(text);
                    list.add(lrc);
                }
            }
        } finally {
            reader.close();
        }
        Collections.sort(list, new Comparator<Lrc>() {
            @Override
            public int compare(Lrc o1, Lrc o2) {
                return Long.compare(o1.getTime(), o2.getTime());
            }
        });
        return list;
    }

    /**
     * Milliseconds as "mm:ss", e.g. 65432 gives "01:05".
     */
    public static String formatTime(long time) {
        long totalSeconds = Math.max(0, time) / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
