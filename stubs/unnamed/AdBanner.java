/*
 * Stand-in for the vendor's ad SDK, which can't be had here. It serves no ads: once started, each
 * banner is a plain strip of one fixed height in the colour set, and a tap on one is only printed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdBanner {
    public static boolean topPressed = false;
    public static boolean bottomPressed = false;

    private static final int BANNER_HEIGHT = 20;
    private static boolean started = false;
    private static int width, topY, bottomY;
    private static int color = 0xccff;

    public AdBanner(MIDlet midlet) {
    }

    public static void init(int width, int height, int topY, int bottomY) {
        setLayout(width, height, topY, bottomY);
    }

    public static void start() {
        started = true;
    }

    public static void setTopPressed(boolean pressed) {
        topPressed = pressed;
    }

    public static void setBottomPressed(boolean pressed) {
        bottomPressed = pressed;
    }

    /**
     * The top banner runs down from topY and the bottom one ends at bottomY.
     */
    public static void setLayout(int screenWidth, int screenHeight, int top, int bottom) {
        width = screenWidth;
        topY = top;
        bottomY = bottom;
    }

    public static void setColor(int rgb) {
        color = rgb;
    }

    public static void paintTop(Graphics g) {
        if (started) {
            g.setColor(color);
            g.fillRect(0, topY, width, BANNER_HEIGHT);
        }
    }

    public static void paintBottom(Graphics g) {
        if (started) {
            g.setColor(color);
            g.fillRect(0, bottomY - BANNER_HEIGHT, width, BANNER_HEIGHT);
        }
    }

    public static int getTopHeight() {
        return started ? BANNER_HEIGHT : 0;
    }

    public static int getBottomHeight() {
        return started ? BANNER_HEIGHT : 0;
    }

    public static boolean hasTopAd() {
        return started;
    }

    public static boolean hasBottomAd() {
        return started;
    }

    public static void openTopAd() {
        System.out.println("AdBanner stand-in: top banner tapped");
    }

    public static void openBottomAd() {
        System.out.println("AdBanner stand-in: bottom banner tapped");
    }

    public static void requestAds() {
    }
}
