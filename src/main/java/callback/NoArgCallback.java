package callback;

/**
 * A callback without arguments. Kotlin lambdas convert to it; the result is ignored by callers.
 */
public interface NoArgCallback {
    Object invoke();
}
