package app.wrapper;

/**
 * Holds the bitmap or buffer handed to the barcode engine.
 */
public class ObjectWrapper<T> {
    public final T value;

    public ObjectWrapper(T value) {
        this.value = value;
    }
}
