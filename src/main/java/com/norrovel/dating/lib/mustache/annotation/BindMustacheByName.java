package com.norrovel.dating.lib.mustache.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The asset (a JSON array of [label, key] pairs) a mustache option set reads. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface BindMustacheByName {
    String dataPath();
}
