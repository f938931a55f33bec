package com.telvovex.rickgrimesbelt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import standin.Launcher;
import standin.MixinApplier;

/** Starts the mod in the stand-in host through its launcher and plays a session of verbs. */
final class Play {
    final String output;
    final MixinApplier mixins;

    private Play(String output, MixinApplier mixins) {
        this.output = output;
        this.mixins = mixins;
    }

    static Play session(String... lines) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true, StandardCharsets.UTF_8), old = System.out;
        System.setOut(out);
        try {
            MixinApplier mixins = Launcher.start(new ByteArrayInputStream((String.join("\n", lines) + "\nquit\n")
                    .getBytes(StandardCharsets.UTF_8)), out);
            return new Play(bytes.toString(StandardCharsets.UTF_8), mixins);
        } finally {
            System.setOut(old);
        }
    }

    /** The output printed after the given verb, up to the next one. */
    String after(String verb) {
        int start = output.indexOf("> " + verb + "\n");
        if (start < 0) throw new AssertionError("no verb " + verb + " in\n" + output);
        int end = output.indexOf("\n> ", start + 2);
        return output.substring(start, end < 0 ? output.length() : end);
    }
}
