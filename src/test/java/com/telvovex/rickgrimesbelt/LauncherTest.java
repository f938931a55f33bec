/*
 * Feeds four verbs to the launcher's main through a replaced standard input and captures standard
 * output, then checks the printed text for the given belt, the registered commands, mixins applied
 * with no count of zero and no "; [" text, the key press opening the belt screen, and the placed
 * station.
 */
package com.telvovex.rickgrimesbelt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import standin.Launcher;

class LauncherTest {
    /** The README's start: the launcher's main reads the verbs from standard input. */
    @Test
    void startsTheModWithItsContentCommandsAndMixins() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The original streams are kept so the finally block can put them back even when main
        // throws, leaving later tests with the real console.
        InputStream in = System.in;
        PrintStream out = System.out;
        System.setIn(new ByteArrayInputStream("give rick_grimes_belt\npress B\n/rickstation place\nquit\n".getBytes(StandardCharsets.UTF_8)));
        // Autoflush is on, so everything printed has reached the byte buffer by the time it is
        // read below.
        System.setOut(new PrintStream(bytes, true, StandardCharsets.UTF_8));
        try {
            Launcher.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String output = bytes.toString(StandardCharsets.UTF_8);
        assertTrue(output.contains(" rick_grimes_belt "), output);
        assertTrue(output.contains("commands: crm_base locate rickcuffs rickstation"), output);
        assertTrue(output.contains("mixins: ") && !output.contains("mixins: 0 applied") && !output.contains("; ["), output);
        assertTrue(output.contains("pressed key.rickgrimesbelt.open; screen: BeltScreen"), output);
        assertTrue(output.contains("Placed sheriff station"), output);
    }
}
