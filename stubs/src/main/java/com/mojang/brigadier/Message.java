// Stand-in for Mojang brigadier (plain): a message text (errors, feedback).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
