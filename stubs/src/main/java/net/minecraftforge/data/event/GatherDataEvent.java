// Stand-in for Forge 47 (net.minecraftforge.data.event.GatherDataEvent): posted on the mod bus to collect data providers.
package net.minecraftforge.data.event;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.eventbus.api.Event;

public class GatherDataEvent extends Event {
    private final DataGenerator generator;
    private final ExistingFileHelper existingFileHelper;

    public GatherDataEvent(DataGenerator generator, ExistingFileHelper existingFileHelper) {
        this.generator = generator;
        this.existingFileHelper = existingFileHelper;
    }

    public DataGenerator getGenerator() { return generator; }
    public ExistingFileHelper getExistingFileHelper() { return existingFileHelper; }
    /**
     * Both fixed true; Forge reports whether this data run includes client or server data.
     */
    public boolean includeClient() { return true; }
    public boolean includeServer() { return true; }
}
