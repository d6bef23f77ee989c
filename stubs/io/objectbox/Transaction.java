/**
 * Stand-in for the ObjectBox 1.x API (not served): the transaction handed to a Cursor. The
 * in-memory store applies each put at once under its Box's lock, so a transaction holds nothing.
 */
package io.objectbox;

public class Transaction {
    Transaction() {
    }
}
