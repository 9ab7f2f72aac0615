/*
 * A single-method contract that reports whether the implementing object can be used.
 */
package callback;

/**
 * 是否可用
 */
public interface Availability {

    boolean isAvailable();
}
