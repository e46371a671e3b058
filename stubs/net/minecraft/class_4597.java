package net.minecraft;

/** Stand-in for the game's vertex consumer provider (class_4597): a type only. */
public interface class_4597 {
}
