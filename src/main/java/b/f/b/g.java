package b.f.b;

/** The marker that Kotlin's default-argument constructors take. */
public final class g {
}
