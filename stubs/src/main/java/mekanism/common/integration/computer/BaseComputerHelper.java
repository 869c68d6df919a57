// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.integration.computer;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import mekanism.api.chemical.ChemicalStack;

import net.minecraft.core.GlobalPos;
import net.minecraft.core.Vec3i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

/** Supplies a bound method's arguments and converts what it returns. */
public abstract class BaseComputerHelper {
    public abstract boolean getBoolean(int position) throws ComputerException;

    public abstract byte getByte(int position) throws ComputerException;

    public abstract short getShort(int position) throws ComputerException;

    public abstract int getInt(int position) throws ComputerException;

    public abstract long getLong(int position) throws ComputerException;

    public abstract char getChar(int position) throws ComputerException;

    public abstract float getFloat(int position) throws ComputerException;

    public abstract double getDouble(int position) throws ComputerException;

    public abstract String getString(int position) throws ComputerException;

    public abstract Map<?, ?> getMap(int position) throws ComputerException;

    public abstract Object convert(int value);

    public abstract Object convert(long value);

    public abstract Object convert(double value);

    public abstract Object convert(String value);

    public abstract Object convert(boolean value);

    public abstract <T> Object convert(Collection<T> values, Function<T, Object> converter);

    public abstract Object convert(ResourceLocation value);

    public abstract Object convert(UUID value);

    public abstract Object convert(ChemicalStack value);

    public abstract Object convert(FluidStack value);

    public abstract Object convert(ItemStack value);

    public abstract Object convert(BlockState value);

    public abstract Object convert(Vec3i value);

    public abstract Object convert(GlobalPos value);

    public abstract Object convert(Enum<?> value);

    public abstract <KEY, VALUE> Object convert(Map<KEY, VALUE> values, Function<KEY, Object> keyConverter,
            Function<VALUE, Object> valueConverter);

    public abstract Object convert(Item value);

    public abstract Object convert(Convertable<?> value);

    /** Hands any returned object to the matching convert overload. */
    public Object convertAny(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return convert(((Number) value).intValue());
        } else if (value instanceof Long number) {
            return convert((long) number);
        } else if (value instanceof Number number) {
            return convert(number.doubleValue());
        } else if (value instanceof Boolean bool) {
            return convert((boolean) bool);
        } else if (value instanceof String text) {
            return convert(text);
        } else if (value instanceof FluidStack stack) {
            return convert(stack);
        } else if (value instanceof ChemicalStack stack) {
            return convert(stack);
        } else if (value instanceof ItemStack stack) {
            return convert(stack);
        } else if (value instanceof Item item) {
            return convert(item);
        } else if (value instanceof BlockState state) {
            return convert(state);
        } else if (value instanceof Vec3i pos) {
            return convert(pos);
        } else if (value instanceof GlobalPos pos) {
            return convert(pos);
        } else if (value instanceof ResourceLocation id) {
            return convert(id);
        } else if (value instanceof UUID id) {
            return convert(id);
        } else if (value instanceof Enum<?> constant) {
            return convert(constant);
        } else if (value instanceof Convertable<?> convertable) {
            return convert(convertable);
        } else if (value instanceof Map<?, ?> map) {
            return convert(map, this::convertAny, this::convertAny);
        } else if (value instanceof Collection<?> collection) {
            return convert(collection, this::convertAny);
        }
        return value.toString();
    }
}
