// Stand-in for Minecraft (plain): the entity/player argument: one selector word, resolved when the command runs.
package net.minecraft.commands.arguments;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private final boolean single;
    private final boolean playersOnly;

    protected EntityArgument(boolean single, boolean playersOnly) {
        this.single = single;
        this.playersOnly = playersOnly;
    }

    public static EntityArgument entity() { return new EntityArgument(true, false); }
    public static EntityArgument entities() { return new EntityArgument(false, false); }
    public static EntityArgument player() { return new EntityArgument(true, true); }
    public static EntityArgument players() { return new EntityArgument(false, true); }

    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        String token = reader.readUnquotedString();
        if (token.isEmpty() || token.contains("[")) {
            reader.setCursor(start);
            throw CommandSyntaxException.create(token.isEmpty() ? "Expected an entity" : "Selector options are not supported: " + token);
        }
        if (single && (token.equals("@a") || token.equals("@e"))) {
            reader.setCursor(start);
            throw CommandSyntaxException.create("Only one " + (playersOnly ? "player" : "entity") + " is allowed, but the provided selector allows more than one");
        }
        if (playersOnly && token.equals("@e")) {
            reader.setCursor(start);
            throw CommandSyntaxException.create("Only players may be affected by this command, but the provided selector includes entities");
        }
        return new EntitySelector(token, single ? 1 : Integer.MAX_VALUE, playersOnly);
    }

    public static Collection<? extends Entity> getEntities(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<? extends Entity> found = context.getArgument(name, EntitySelector.class).findEntities(context.getSource());
        if (found.isEmpty()) throw CommandSyntaxException.create("No entity was found");
        return found;
    }

    public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        // Unlike Minecraft, which throws when more than one entity matches, this returns the first
        // match even for an entities() argument.
        return getEntities(context, name).iterator().next();
    }

    public static Collection<ServerPlayer> getPlayers(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, EntitySelector.class).findPlayers(context.getSource());
        if (found.isEmpty()) throw CommandSyntaxException.create("No player was found");
        return found;
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return getPlayers(context, name).iterator().next();
    }
}
