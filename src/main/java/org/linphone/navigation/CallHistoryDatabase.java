/*
 * Keeps a call-history log in the SQLite table CallHistory, inside database "duke" at schema
 * version 4. saveCallHistory writes one row per call and first removes any earlier row with the
 * same name and number, so each pair appears once, carrying its latest dateandtime.
 * loadCallHistory reads every row back newest first. deleteCallHistory removes rows by their
 * dateandtime text. onUpgrade throws away all stored history, resets two session preferences and
 * rebuilds the empty table.
 */
package org.linphone.navigation;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class CallHistoryDatabase extends SQLiteOpenHelper {
    /**
     * Kept only so that onUpgrade can build a SessionPrefs.
     */
    Context context;

    public CallHistoryDatabase(Context context) {
        // Raising the version number makes the next open run onUpgrade, which erases all stored
        // history.
        super(context, "duke", null, 4);
        this.context = context;
    }

    /**
     * Both branches insert the same values. The only difference is that an existing name and
     * number pair is deleted first, which makes this an insert-or-replace keyed on the pair. The
     * database is closed at the end of either branch.
     */
    public void saveCallHistory(PhoneContact callHistory) {
        SQLiteDatabase db = this.getWritableDatabase();
        SQLiteDatabase database = this.getReadableDatabase();
        boolean saved;
        Cursor cursor = database.rawQuery("SELECT * FROM CallHistory WHERE name=? AND number=?",
                new String[]{callHistory.getName(), callHistory.getNumber()});
        // A count above zero means at least one row already exists for this name and number.
        saved = (cursor.getCount() > 0);
        cursor.close();
        if (saved) {
            String deleteQuery = "DELETE FROM CallHistory WHERE name=? AND number=?";
            String[] whereArgs = {callHistory.getName(), callHistory.getNumber()};
            // This removes every earlier row for the pair, so after the insert below exactly one
            // row for it remains.
            db.execSQL(deleteQuery, whereArgs);
            ContentValues values = new ContentValues();
            values.put("name", callHistory.getName());
            values.put("number", callHistory.getNumber());
            values.put("dateandtime", callHistory.getDateTime());
            values.put("url", callHistory.getPhotoUri());
            db.insert("CallHistory", null, values);
            db.close();
        } else {
            ContentValues values = new ContentValues();
            values.put("name", callHistory.getName());
            values.put("number", callHistory.getNumber());
            values.put("dateandtime", callHistory.getDateTime());
            values.put("url", callHistory.getPhotoUri());
            db.insert("CallHistory", null, values);
            db.close();
        }
    }

    /**
     * This removes every row whose dateandtime text exactly equals the argument. The logged value
     * is the number of rows deleted, and it is 0 when nothing matched.
     */
    public void deleteCallHistory(String dateandtime) {
        SQLiteDatabase db = this.getWritableDatabase();
        long value = db.delete("CallHistory",
                "dateandtime" + "=?", new String[]{dateandtime});
        Log.e("value", String.valueOf(value));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id1 is never set by saveCallHistory; as an INTEGER PRIMARY KEY, SQLite assigns it on
        // each insert.
        db.execSQL("CREATE TABLE CallHistory(" +
                "id1" + " INTEGER PRIMARY KEY," +
                "number" + " TEXT," +
                "url" + " TEXT," +
                "dateandtime" + " TEXT," +
                "name" + " TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Every stored entry is lost here. The two preference writes below reset the default
        // switch and mark SIP registration as "false".
        db.execSQL("DROP TABLE IF EXISTS CallHistory");
        SessionPrefs sessionPrefs = new SessionPrefs(context);
        sessionPrefs.saveDefaultSwitch();
        sessionPrefs.saveSipRegister("false");
        Log.e("update", "update invoked");
        onCreate(db);
    }

    public List<PhoneContact> loadCallHistory() {
        List<PhoneContact> mList = new ArrayList<>();
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // The order comes from comparing dateandtime as text. It is newest first only if the
            // stored format sorts by time when compared character by character.
            String selectQuery = "SELECT * FROM CallHistory ORDER BY dateandtime DESC;";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    PhoneContact callHistory = new PhoneContact();
                    callHistory.setName(cursor.getString(cursor.getColumnIndex("name")));
                    callHistory.setNumber(cursor.getString(cursor.getColumnIndex("number")));
                    callHistory.setDateTime(cursor.getString(cursor.getColumnIndex("dateandtime")));
                    callHistory.setPhotoUri(cursor.getString(cursor.getColumnIndex("url")));
                    mList.add(callHistory);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }
}
