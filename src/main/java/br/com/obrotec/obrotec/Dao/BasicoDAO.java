package br.com.obrotec.obrotec.Dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.obrotec.obrotec.adapters.DbAdapter;

/**
 * Base of the local DAOs. open(Context) must come before consultar or atualizar, and close()
 * after them.
 */
public class BasicoDAO {
    protected static SQLiteDatabase db;

    public BasicoDAO(Context contexto) {
    }

    public static void open(Context contexto) {
        db = DbAdapter.open(contexto);
    }

    public static void close() {
        DbAdapter.close();
    }

    /**
     * The returned cursor is already on the first matching row; the caller closes it.
     */
    public static Cursor consultar(String tabela, String coluna, String valor) {
        Cursor cursor = db.query(tabela, null, coluna + " = ?", new String[]{valor}, null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    public static long atualizar(String tabela, ContentValues values, String coluna, String valor) {
        return db.update(tabela, values, coluna + " = ?", new String[]{valor});
    }
}
