/*
 * Opens the app's SQLite database through an SQLiteOpenHelper held in static fields, so all
 * callers share one helper and one database handle. open must run before close, because close uses
 * the helper that open creates.
 */
package br.com.obrotec.obrotec.adapters;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.obrotec.obrotec.Dao.ConfiguracaoServidorDAO;

public class DbAdapter
{
	private   static final String TAG                    = "ObroTec";
	private   static final String DATABASE_NAME          = "ObroTec";
	private   static final int    DATABASE_VERSION       = 1;
	private   static       Context mCtx                             = null;
	private   static       SQLiteDatabase mDb                              ;
	private   static       DatabaseHelper mDbHelper                        ;
    
    public DbAdapter(Context ctx) 
    { mCtx = ctx; }
        
    public static SQLiteDatabase open(Context ctx) throws SQLException  
    {
    	mCtx = ctx;
    	
    	// Each call builds a new helper and replaces the static helper and database fields.
    	mDbHelper = new DatabaseHelper(mCtx);
    	mDb 	  = mDbHelper.getWritableDatabase();
    	return    mDb; 
    }

    public static void close() 
    { mDbHelper.close(); }
    
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {    
    	DatabaseHelper(Context context) 
        { super(context, DATABASE_NAME ,null , DATABASE_VERSION); }     
    	

          /**
           * Runs only when the database file does not yet exist. The table is created before the
           * default row is inserted into it.
           */
          public void onCreate(SQLiteDatabase db) 
    	  { 
        	db.execSQL(ConfiguracaoServidorDAO.createTableConfiguracao());
        	db.execSQL(ConfiguracaoServidorDAO.insertConfiguracaoDefault());
    	  }
    

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
		{}
   }
}
