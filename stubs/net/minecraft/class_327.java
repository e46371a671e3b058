package net.minecraft;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

/** Stand-in for the game's text renderer (class_327): a plain AWT font; § format codes are dropped. */
public class class_327 {
    public static final Font FONT = new Font(Font.SANS_SERIF, Font.PLAIN, 9);
    private static final FontMetrics METRICS =
            new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(FONT);

    public int method_1727(String text) { return METRICS.stringWidth(strip(text)); }

    /** The host's side: text as it shows, without § codes. */
    public static String strip(String text) { return text.replaceAll("§.", ""); }
}
