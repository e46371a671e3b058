package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stand-in for Mixin's injector annotation; the stand-in loader reads it at run time. */
@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
    /**
     * Required here, whereas Mixin defaults it to empty.
     */
    String[] method();

    At[] at();

    boolean cancellable() default false;
}
