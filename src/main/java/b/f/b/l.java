package b.f.b;

/** Kotlin's Lambda base class under its short runtime name. */
public abstract class l<R> extends kotlin.jvm.internal.Lambda<R> {
    public l(int arity) {
        super(arity);
    }
}
