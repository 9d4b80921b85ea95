/*
 * Stand-in for the Facebook Android SDK (3.x): a user of the graph.
 */
package com.facebook.model;

/**
 * None of the SDK's getters, such as getId and getName.
 */
public interface GraphUser extends GraphObject {
}
