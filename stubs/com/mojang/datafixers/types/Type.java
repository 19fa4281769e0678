// Stand-in for DataFixerUpper's Type (not Mojang's code): only the type that BlockEntityType.Builder.build takes.
package com.mojang.datafixers.types;

public abstract class Type<A> {
}
