/*
 * Shared defaults for audio buffering and the tone code: block sizes, sample rate, the code book,
 * one tone frequency per index, and the special token indices.
 */
package voice;

public class Constants {

    public static final int DEFAULT_BUFFER_SIZE = 1024;
    public static final int DEFAULT_SAMPLE_RATE = 44100;
    /**
     * Half the default buffer, 1024 / 2 = 512.
     */
    public static final int DEFAULT_OVERLAP_SIZE = DEFAULT_BUFFER_SIZE / 2;
    public static final int DEFAULT_BUFFER_COUNT = 3;

    public static final String DEFAULT_CODE_BOOK = "0123456789abcdef";

    /**
     * Nineteen tones 200 Hz apart, from 15000 to 18600 Hz; MAX_FREQ_COUNT matches this length.
     */
    public static final int CODE_FREQUENCY[] = {
        15000, 15200, 15400, 15600,//0-3
        15800, 16000, 16200, 16400,//4-7
        16600, 16800, 17000, 17200,//8-11
        17400, 17600, 17800, 18000,//12-15
        18200, 18400, 18600//16-18
    };

    /**
     * These bounds sit 200 Hz outside the lowest and highest table entries.
     */
    public static final int MIN_FREQUENCY = 14800;
    public static final int MAX_FREQUENCY = 18800;
    public static final int MAX_FREQ_COUNT = 19;

    /**
     * Token values 17 and 18 lie past the 16 code-book symbols but inside the 19-entry frequency
     * table.
     */
    public static final int OVERLAP_TOKEN = 17;
    /**
     * This is the position of '0' in the code book, which is 0.
     */
    public static final int START_TOKEN = DEFAULT_CODE_BOOK.indexOf("0");
    public static final int STOP_TOKEN = 18;

    public static final int SIGNAL_SIZE = 10;

    public static final String TestSignal = "0ce0a6a088";
    public static String TestFullSignal = "1f0fee123456782f5bb";

}
