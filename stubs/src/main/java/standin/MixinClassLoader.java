// Stand-in for the mod loader (plain): loads the host and the mod with their mixins applied.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Defines the host's and the mod's classes itself (from the parent's class path), so that the mixin
 * config is applied as each class loads; libraries and the JDK come from the parent.
 */
public final class MixinClassLoader extends ClassLoader {
    private static final String[] OWN = {"net.minecraft.", "com.mojang.", "net.neoforged.", "com.telvovex.",
            "top.theillusivec4.", "com.tacz.", "com.corosus.", "org.spongepowered.", "standin."};
    public final MixinApplier applier;

    public MixinClassLoader(ClassLoader parent, String mixinConfig) throws IOException {
        super(parent);
        try (InputStream in = parent.getResourceAsStream(mixinConfig)) {
            if (in == null) throw new IOException("no " + mixinConfig + " on the class path");
            this.applier = new MixinApplier(this::bytes, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private byte[] bytes(String internalName) {
        try (InputStream in = getParent().getResourceAsStream(internalName + ".class")) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean own(String name) {
        if (name.equals(MixinClassLoader.class.getName()) || name.equals(MixinApplier.class.getName())) return false;
        for (String p : OWN) if (name.startsWith(p)) return true;
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null && own(name)) {
                String internal = name.replace('.', '/');
                byte[] b = bytes(internal);
                if (b == null || applier.isMixin(internal)) throw new ClassNotFoundException(name);
                b = applier.transform(internal, b);
                c = defineClass(name, b, 0, b.length);
            }
            if (c == null) c = getParent().loadClass(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }
}
