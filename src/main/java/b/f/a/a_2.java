package b.f.a;

/** Kotlin's Function0 under its short runtime name. */
public interface a_2<R> extends kotlin.jvm.functions.Function0<R> {
}
