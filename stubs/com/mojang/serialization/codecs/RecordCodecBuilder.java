// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec made of three fields and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import java.util.function.Function;

public final class RecordCodecBuilder {
	public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) {
		return builder.apply(new Instance<>());
	}

	public static final class Instance<O> {
		public <A, B, C> Group<O, A, B, C> group(Codec.Getter<O, A> first, Codec.Getter<O, B> second, Codec.Getter<O, C> third) {
			return new Group<>(first, second, third);
		}
	}

	public record Group<O, A, B, C>(Codec.Getter<O, A> first, Codec.Getter<O, B> second, Codec.Getter<O, C> third) {
		public Codec<O> apply(Instance<O> instance, Constructor<A, B, C, O> constructor) {
			return new Built<>(this, constructor);
		}
	}

	/**
	 * Built only holds fields and a constructor and cannot encode or decode, unlike DataFixerUpper
	 * codecs.
	 */
	public record Built<O, A, B, C>(Group<O, A, B, C> fields, Constructor<A, B, C, O> constructor) implements Codec<O> {
	}

	public interface Constructor<A, B, C, O> {
		O create(A first, B second, C third);
	}
}
