// Stand-in for AndroidX's annotation (an AAR, not on the registries here): marks a value that is never null.
package androidx.annotation;

public @interface RecentlyNonNull {
}
