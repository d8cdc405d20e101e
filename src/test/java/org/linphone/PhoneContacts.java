/*
 * Test content provider registered under the contacts authority and backed by an in-memory SQLite
 * table of phone rows. install() creates it and inserts name and number pairs. query() answers
 * phone-lookup URIs by exact number and passes every other query's projection, selection and sort
 * straight to the table, keeping that cursor in lastQuery. Writes through the provider are not
 * supported and return null or 0.
 */
package org.linphone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for a test: a contacts provider holding phone numbers in a table, which
 * answers queries on the phone numbers and on the lookup of a number.
 */
public class PhoneContacts extends ContentProvider {
    /**
     * Created in onCreate; it lives only as long as this provider instance.
     */
    private SQLiteDatabase db;
    /** The cursor of the latest query on the phone numbers. */
    static Cursor lastQuery;

    /** Puts the provider in place with the given name and number pairs. */
    public static void install(String... nameThenNumber) {
        // setupContentProvider creates the provider and calls onCreate, so db exists before the
        // inserts.
        PhoneContacts provider = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Arguments are read in pairs; an odd count makes the last number index run past the end
        // and throw.
        for (int i = 0; i < nameThenNumber.length; i += 2) {
            ContentValues row = new ContentValues();
            // Contact ids are 1-based by pair: the pair at index 0 gets id 1, the pair at index 2
            // gets id 2.
            row.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, i / 2 + 1);
            row.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, nameThenNumber[i]);
            row.put(ContactsContract.CommonDataKinds.Phone.NUMBER, nameThenNumber[i + 1]);
            provider.db.insert("phones", null, row);
        }
    }

    @Override
    public boolean onCreate() {
        // create(null) gives a memory-only database, so each install starts empty.
        db = SQLiteDatabase.create(null);
        // The columns use ContactsContract's phone column names, so data1 is the column that
        // Phone.NUMBER refers to.
        db.execSQL("CREATE TABLE phones (contact_id INTEGER, display_name TEXT, data1 TEXT, photo_thumb_uri TEXT, photo_uri TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A lookup URI ends with the number, which is matched exactly against data1; the caller's
        // selection and sort order are ignored on this path.
        if (uri.getPath().startsWith("/phone_lookup/")) {
            return db.query("phones", projection, "data1 = ?", new String[]{uri.getLastPathSegment()}, null, null, null);
        }
        // Every other query is kept in lastQuery so a test can inspect the cursor afterwards.
        lastQuery = db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
        return lastQuery;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
