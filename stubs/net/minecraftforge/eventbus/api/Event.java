// Stand-in for Forge 47's Event (not Forge's code): the base of every event.
package net.minecraftforge.eventbus.api;

/**
 * There is no cancelling or result here, unlike Forge's Event.
 */
public class Event {
}
