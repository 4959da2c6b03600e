package b.f.a;

/** Kotlin's Function1 under its short runtime name. */
public interface b_2<P1, R> extends kotlin.jvm.functions.Function1<P1, R> {
}
