package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;

/** Stand-in for Fabric API's client command source; the stand-in client shows feedback as a chat line. */
public interface FabricClientCommandSource {
    void sendFeedback(class_2561 message);
}
