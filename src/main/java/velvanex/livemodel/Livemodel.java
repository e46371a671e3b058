/*
 * Declares the mod's main initializer, whose startup hook does nothing.
 */
package velvanex.livemodel;

import net.fabricmc.api.ModInitializer;

public class Livemodel implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
