// Stand-in for Forge 47's ParallelDispatchEvent (not Forge's code): the common base of the setup events; work
// enqueued is run after the event.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class ParallelDispatchEvent extends Event {
    public final List<Runnable> enqueued = new ArrayList<>();

    /**
     * The future is already complete; Forge's completes once the work runs.
     */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        enqueued.add(work);
        return CompletableFuture.completedFuture(null);
    }
}
