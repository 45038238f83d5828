/*
 * Identifies a class by a package name and a name relative to that package; two ids are equal only
 * when both parts are equal, and they print in slash form.
 */
package names;

/**
 * Identifies a class by its package and its name relative to that package.
 */
public final class ClassId {
    public final FqName packageFqName;
    public final FqName relativeClassName;

    public ClassId(FqName packageFqName, FqName relativeClassName) {
        this.packageFqName = packageFqName;
        this.relativeClassName = relativeClassName;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ClassId)) {
            return false;
        }
        ClassId id = (ClassId) other;
        return packageFqName.equals(id.packageFqName) && relativeClassName.equals(id.relativeClassName);
    }

    @Override
    public int hashCode() {
        return 31 * packageFqName.hashCode() + relativeClassName.hashCode();
    }

    @Override
    public String toString() {
        String pkg = packageFqName.asString();
        // An empty package prints just the relative name; otherwise package a.b with name
        // Outer.Inner gives a/b/Outer.Inner, since only the package's dots become slashes.
        return pkg.isEmpty() ? relativeClassName.asString() : pkg.replace('.', '/') + "/" + relativeClassName.asString();
    }
}
