package support;

/** A reply or model that can tell whether the data it was given is usable. */
public interface Validatable {
    boolean isValid();
}
