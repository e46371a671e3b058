package net.minecraft;

/** Stand-in for the game's vertex formats (class_290): only position + colour. */
public class class_290 {
    public static final class_293 field_1576 = new class_293();
}
