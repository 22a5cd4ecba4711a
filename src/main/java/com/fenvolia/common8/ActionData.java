package com.fenvolia.common8;

/**
 * What a queued notification action needs to be performed later (a pending intent, or the reply
 * info of a reply action); the queues build their actions from it.
 */
public abstract class ActionData {
}
