package com.telvovex.rickgrimesbelt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;

import standin.Launcher;
import standin.MixinApplier;
import standin.MixinClassLoader;

/**
 * Starts the mod in the stand-in host through its launcher, plays a session of verbs, and may then
 * run a test's own scenario method inside the game's class loader (where the mixins apply), which
 * can use the host directly and play more verbs with {@code Launcher.play}.
 */
final class Play {
    final String output;
    final MixinApplier mixins;

    private Play(String output, MixinApplier mixins) {
        this.output = output;
        this.mixins = mixins;
    }

    static Play session(String... lines) throws Exception {
        return scenario(null, null, lines);
    }

    /** Plays the lines, then calls the static no-argument method of the given class in the game's loader. */
    static Play scenario(Class<?> scenarios, String method, String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8), old = System.out;
        System.setOut(out);
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        try {
            MixinClassLoader loader = Launcher.start(new ByteArrayInputStream((String.join("\n", lines) + "\n")
                    .getBytes(StandardCharsets.UTF_8)), out);
            if (scenarios != null) {
                try {
                    var run = loader.loadClass(scenarios.getName()).getDeclaredMethod(method);
                    run.setAccessible(true);
                    run.invoke(null);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof Error error) throw error;
                    throw (Exception) e.getCause();
                }
            }
            return new Play(bytes.toString(StandardCharsets.UTF_8), loader.applier);
        } finally {
            System.setOut(old);
            Thread.currentThread().setContextClassLoader(context);
        }
    }

    /** The output printed after the given verb, up to the next verb. */
    String after(String verb) {
        int start = output.indexOf("> " + verb + "\n");
        if (start < 0) throw new AssertionError("no verb " + verb + " in\n" + output);
        int end = output.indexOf("\n> ", start + 2);
        return output.substring(start, end < 0 ? output.length() : end);
    }
}
