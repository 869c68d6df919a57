// Stand-in for Mojang's DataFixerUpper (not served here): just what the mod and the stand-in game call.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/** A two-way conversion between a value and its saved tag form. */
public interface Codec<A> {
    Tag encode(A value);

    A decode(Tag tag);

    static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(A value) { return encoder.apply(value); }

            @Override
            public A decode(Tag tag) { return decoder.apply(tag); }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return of(value -> encode(from.apply(value)), tag -> to.apply(decode(tag)));
    }

    default Codec<List<A>> listOf() {
        return of(values -> {
            ListTag list = new ListTag();
            for (A value : values) {
                list.add(encode(value));
            }
            return list;
        }, tag -> {
            List<A> values = new ArrayList<>();
            if (tag instanceof ListTag list) {
                for (int i = 0; i < list.size(); i++) {
                    values.add(decode(list.get(i)));
                }
            }
            return List.copyOf(values);
        });
    }
}
