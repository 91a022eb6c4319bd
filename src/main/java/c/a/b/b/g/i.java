package c.a.b.b.g;

/** The result of a task that completes later; b_2 hands one out for a token. */
public abstract class i<T> {
}
