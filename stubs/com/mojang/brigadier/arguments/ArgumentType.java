package com.mojang.brigadier.arguments;

/** Stand-in for Brigadier's argument type: turns the rest of the input into a value. */
public interface ArgumentType<T> {
    /**
     * Brigadier parses from a StringReader, not the rest as a string.
     */
    T parse(String rest);
}
