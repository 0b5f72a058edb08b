/*
 * Stand-in for the Hyphenate (easemob) chat SDK's group manager (no registry serves it). The
 * in-process chat has no groups.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    /** There are no groups to load. */
    public void loadAllGroups() {
    }
}
