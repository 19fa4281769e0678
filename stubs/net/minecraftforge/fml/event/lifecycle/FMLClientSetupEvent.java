// Stand-in for Forge 47's FMLClientSetupEvent (not Forge's code).
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
