package net.minecraft;

/** Stand-in for the game's command registry access (class_7157): a type only. */
public interface class_7157 {
}
