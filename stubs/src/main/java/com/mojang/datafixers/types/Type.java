// Stand-in for DataFixerUpper (plain): a data-fixer type; only named (BlockEntityType.Builder.build takes one, always null).
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
