package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

/** Stand-in for the game's render state switches: the stand-in drawing has no depth or culling, so they change nothing. */
public final class RenderSystem {
    public static void enableDepthTest() {}

    public static void disableDepthTest() {}

    public static void enableCull() {}

    public static void disableCull() {}

    public static void setShader(Supplier<?> shader) {}
}
