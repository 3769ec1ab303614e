/*
 * Stand-in for the APK expansion zip library: the game activity only declares a field of this type.
 */
package com.android.vending.expansion.zipfile;

public class ZipResourceFile {
}
