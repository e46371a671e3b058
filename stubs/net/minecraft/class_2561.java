package net.minecraft;

/** Stand-in for the game's text (class_2561): a plain string. */
public class class_2561 {
    private final String text;

    private class_2561(String text) { this.text = text; }

    public static class_2561 method_43470(String literal) { return new class_2561(literal); }

    public static class_2561 method_43473() { return new class_2561(""); }

    public String getString() { return text; }
}
