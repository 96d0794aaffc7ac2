/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.module.sqlite.storage;

class UnusedStorageStub {
}
