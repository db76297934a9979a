// Stand-in for the LitePal ORM library's DataSupport (not served by any registry here): the superclass of the app's stored beans; the app calls none of its members.
package org.litepal.crud;

/**
 * Superclass of the beans meant for the local database.
 */
public class DataSupport {
}
