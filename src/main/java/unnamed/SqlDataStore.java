package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Saved servers with their access tokens, local mute and ignore lists, and the certificates.
 */
public class SqlDataStore extends SQLiteOpenHelper implements DataStore {
    public SqlDataStore(Context context) {
        super(context, "evoptt.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE server (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, host TEXT, port INTEGER, username TEXT, password TEXT)");
        db.execSQL("CREATE TABLE tokens (_id INTEGER PRIMARY KEY AUTOINCREMENT, server INTEGER, value TEXT)");
        db.execSQL("CREATE TABLE local_mute (server INTEGER, user INTEGER)");
        db.execSQL("CREATE TABLE local_ignore (server INTEGER, user INTEGER)");
        db.execSQL("CREATE TABLE certificates (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public List<ServerEntry> getServers() {
        List<ServerEntry> servers = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("server",
                new String[]{"_id", "name", "host", "port", "username", "password"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext())
                servers.add(new ServerEntry(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getString(4), cursor.getString(5)));
        }
        return servers;
    }

    public void updateServer(ServerEntry server) {
        ContentValues values = new ContentValues();
        values.put("name", server.getName());
        values.put("host", server.host);
        values.put("port", server.port);
        values.put("username", server.username);
        values.put("password", server.password);
        getWritableDatabase().update("server", values, "_id=?", new String[]{String.valueOf(server.id)});
    }

    /** The certificate's PKCS12 bytes, or null. */
    public byte[] getCertificate(long id) {
        try (Cursor cursor = getReadableDatabase().query("certificates", new String[]{"data"}, "_id=?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        }
    }
}
