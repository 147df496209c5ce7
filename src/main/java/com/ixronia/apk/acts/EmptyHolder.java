/*
 * Declares an empty package-private class with no members.
 */
package com.ixronia.apk.acts;

class EmptyHolder {

}
