// Stand-in for Mekanism 10.7 (not served here): just the members the mod and its tests call.
package mekanism.common.integration.computer;

public class ComputerException extends Exception {
    public ComputerException(String message) {
        super(message);
    }

    public ComputerException(String format, Object... args) {
        super(String.format(format, args));
    }
}
