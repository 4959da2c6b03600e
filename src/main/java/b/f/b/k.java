package b.f.b;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null checks under their short runtime names: both throw on null. */
public final class k {
    public static void a(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void b(Object value, String parameter) {
        Intrinsics.checkNotNullParameter(value, parameter);
    }
}
