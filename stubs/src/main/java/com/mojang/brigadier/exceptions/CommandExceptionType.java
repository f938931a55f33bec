// Stand-in for Mojang brigadier (plain): a kind of command error.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
