package net.minecraft;

/** Stand-in for a vertex format (class_293) and its draw modes: quads and (debug) lines. */
public class class_293 {
    public enum class_5596 { field_27382, field_29344 }
}
