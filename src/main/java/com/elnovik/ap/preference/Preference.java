package com.elnovik.ap.preference;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field to be stored in preferences: PreferenceAnnotationProcessor writes a static
 * get/set pair named after methodSuffix that reads and writes the value under key.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Preference {

    String key();

    String methodSuffix();
}
