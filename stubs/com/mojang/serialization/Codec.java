// Stand-in for DataFixerUpper's Codec: the value types and named fields that a record codec is built from.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
	Codec<Boolean> BOOL = new Codec<>() {
	};
	Codec<Long> LONG = new Codec<>() {
	};
	Codec<String> STRING = new Codec<>() {
	};

	default Field<A> fieldOf(String name) {
		return new Field<>(this, name, null);
	}

	default Field<A> optionalFieldOf(String name, A defaultValue) {
		return new Field<>(this, name, defaultValue);
	}

	record Field<A>(Codec<A> codec, String name, A defaultValue) {
		public <O> Getter<O, A> forGetter(Function<O, A> getter) {
			return new Getter<>(this, getter);
		}
	}

	record Getter<O, A>(Field<A> field, Function<O, A> getter) {
	}
}
