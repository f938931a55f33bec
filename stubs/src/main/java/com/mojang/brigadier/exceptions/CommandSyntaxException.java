// Stand-in for Mojang brigadier (plain): a command that could not be parsed or run, with its message.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private final CommandExceptionType type;
    private final Message message;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
    }

    /** A plain error with this text. */
    public static CommandSyntaxException create(String text) { return new SimpleCommandExceptionType(new LiteralMessage(text)).create(); }

    public CommandExceptionType getType() { return type; }
}
