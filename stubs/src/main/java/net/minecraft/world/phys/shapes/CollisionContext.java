// Stand-in for Minecraft (plain): only what the mod calls.
package net.minecraft.world.phys.shapes;

/** Who asks for a shape; the stand-in has one plain context. */
public interface CollisionContext {
    static CollisionContext empty() { return EmptyContext.INSTANCE; }

    final class EmptyContext implements CollisionContext {
        static final EmptyContext INSTANCE = new EmptyContext();
        private EmptyContext() {}
    }
}
