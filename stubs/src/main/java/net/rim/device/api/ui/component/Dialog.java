package net.rim.device.api.ui.component;

import net.rim.device.api.system.Bitmap;
import net.rim.device.api.ui.Screen;

/**
 * Stand-in for the device's dialog. It shows on the console, and ask answers at once with its
 * default choice, as a user who presses Enter would.
 */
public class Dialog extends Screen {
    private final String message;

    public Dialog(int type, String message, int defaultChoice, Bitmap bitmap, long style) {
        this.message = message;
    }

    /** Returns defaultChoice, or -1 when there is nothing to choose. */
    public static int ask(String question, Object[] choices, int defaultChoice) {
        System.out.println("[Dialog] " + question);
        for (int i = 0; i < choices.length; i++) {
            System.out.println("  " + i + ": " + choices[i]);
        }
        int answer = choices.length == 0 ? -1 : defaultChoice;
        System.out.println("  answer: " + answer);
        return answer;
    }

    public String toString() {
        return message;
    }
}
