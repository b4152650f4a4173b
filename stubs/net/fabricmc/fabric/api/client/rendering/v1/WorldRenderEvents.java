// Stand-in for Fabric API's WorldRenderEvents: the start and the end of the world's rendering.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<Start> START = new Event<>(listeners -> context ->
            listeners.forEach(listener -> listener.onStart(context)));
    public static final Event<Last> LAST = new Event<>(listeners -> context ->
            listeners.forEach(listener -> listener.onLast(context)));

    public interface Start {
        void onStart(WorldRenderContext context);
    }

    public interface Last {
        void onLast(WorldRenderContext context);
    }
}
