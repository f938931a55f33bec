// Stand-in for ZombieAwareness (plain): only what the mod calls.
package com.corosus.zombieawareness;

/** What kind of trace a sense is: a sound zombies heard. */
public enum EnumSenseType {
    SOUND
}
