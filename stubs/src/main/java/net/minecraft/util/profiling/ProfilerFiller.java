// Stand-in for Minecraft 1.20.1 (net.minecraft.util.profiling.ProfilerFiller): the profiler a reload passes on; it measures nothing here.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() { };
}
