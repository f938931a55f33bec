// Stand-in for ZombieAwareness (plain): only what the mod calls.
package com.corosus.zombieawareness;

public class ZAUtil {
}
