// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.integration.computer;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.Arrays;
import java.util.Map;

/** Methods bound to one subject, by name; several overloads may share a name. */
public class BoundMethodHolder {
    protected final ListMultimap<String, BoundMethodData<?>> methods = ArrayListMultimap.create();

    /**
     * Binds by reflection on each annotated method, whereas Mekanism binds through method tables
     * it generates when it is built.
     */
    void bind(Method method, Object subject) {
        MethodData<Object> data = new MethodData<>(method);
        methods.put(data.name(), new BoundMethodData<>(data, subject));
    }

    /** What is known of one computer method. */
    public record MethodData<T>(Method method) {
        public String name() { return method.getName(); }

        public String[] argumentNames() {
            // Reflection yields names such as arg0 and arg1 here unless the classes were compiled
            // with the -parameters flag.
            return Arrays.stream(method.getParameters()).map(Parameter::getName).toArray(String[]::new);
        }
    }

    public record BoundMethodData<T>(MethodData<T> method, Object subject) {
        public String name() { return method.name(); }

        public Class<?>[] argClasses() { return method.method().getParameterTypes(); }

        public Class<?> returnType() { return method.method().getReturnType(); }

        public boolean isHelpMethod() { return false; }

        /** Reads each argument from the helper by its type, calls the method and converts the result. */
        public Object call(BaseComputerHelper helper) throws ComputerException {
            Class<?>[] types = argClasses();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = argument(helper, types[i], i);
            }
            try {
                return helper.convertAny(method.method().invoke(subject, args));
            } catch (InvocationTargetException e) {
                if (e.getCause() instanceof ComputerException computer) {
                    throw computer;
                }
                if (e.getCause() instanceof RuntimeException runtime) {
                    throw runtime;
                }
                throw new IllegalStateException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Object argument(BaseComputerHelper helper, Class<?> type, int i) throws ComputerException {
            if (type == boolean.class) {
                return helper.getBoolean(i);
            } else if (type == int.class) {
                return helper.getInt(i);
            } else if (type == long.class) {
                return helper.getLong(i);
            } else if (type == double.class) {
                return helper.getDouble(i);
            } else if (type == float.class) {
                return helper.getFloat(i);
            } else if (type == byte.class) {
                return helper.getByte(i);
            } else if (type == short.class) {
                return helper.getShort(i);
            } else if (type == char.class) {
                return helper.getChar(i);
            } else if (type == Map.class) {
                return helper.getMap(i);
            }
            return helper.getString(i);
        }
    }
}
