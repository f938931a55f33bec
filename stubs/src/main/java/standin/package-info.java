/** Stand-in host (plain): the launcher and the mixin applier that start the mod outside Minecraft. */
package standin;
