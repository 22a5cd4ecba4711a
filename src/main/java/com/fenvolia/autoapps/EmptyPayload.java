/*
 * Empty class with no members; unlike the other payload classes here, it extends no payload base.
 */
package com.fenvolia.autoapps;

public class EmptyPayload {

}
