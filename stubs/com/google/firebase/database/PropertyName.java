// Replacement of firebase-database's PropertyName (the library is not served here): names the tree key
// a model field or property is stored under. DataSnapshot.getValue(Class) and setValue honour it.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface PropertyName {
    String value();
}
