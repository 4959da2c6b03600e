package b.f.a;

/** Kotlin's Function2 under its short runtime name. */
public interface c_2<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
}
