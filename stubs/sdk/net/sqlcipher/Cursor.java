// Stand-in for SQLCipher for Android: its cursor type, here a plain Android cursor.
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
