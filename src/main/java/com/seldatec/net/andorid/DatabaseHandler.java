package com.seldatec.net.andorid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The Class DatabaseHandler.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    // All Static variables
	/** The Constant DATABASE_VERSION. */
	// Database Version
	private static final int DATABASE_VERSION = 1;
 
    /** The Constant DATABASE_NAME. */
    // Database Name
	private static final String DATABASE_NAME = "SeldaTec";
 
    /** The Constant TABLE_SELDATEC. */
    // Favourites table name
	private static final String TABLE_SELDATEC = "seldatec";
    
    /** The Constant KEY_SMS. */
    // Favourites table column names
	private static final String KEY_SMS = "favouritesms";
	
	/**
	 * Column holds the server message id; as INTEGER PRIMARY KEY it also prevents duplicate rows.
	 */
	private static final String KEY_ID = "smsid";
    
    /**
     * Instantiates a new database handler.
     *
     * @param context the context
     */
    public DatabaseHandler(Context context) {
        // Raising DATABASE_VERSION runs onUpgrade, which drops the table and with it all stored
        // favourites.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    // Creating Tables
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_SELDATEC + "("
        		+ KEY_ID + " INTEGER PRIMARY KEY,"
                + KEY_SMS + " TEXT" + ")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }
    
    /* (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    // Upgrading database
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SELDATEC);
 
        // Create tables again
        onCreate(db);
    }
 
    /**
     * Adds a message to the favourites unless it is already there.
     *
     * @param id the message id
     * @param sms the message text
     * @return the status message
     */
    public String addContact(String id,String sms) {
    	// Checks for the id first, so adding the same message twice leaves one row and returns the
    	// "Already" text.
    	String message = null;
    	String selectQuery = "SELECT  * FROM seldatec where smsid=?";
	 
        SQLiteDatabase db1 = this.getWritableDatabase();
	    Cursor cursor = db1.rawQuery(selectQuery, new String[] { String.valueOf(id) });
	 
	    if (cursor.moveToFirst()) {
	    	message="Message is Already Favourite";
	    	cursor.close();
	    }else{
	    	cursor.close();
	    	SQLiteDatabase db = this.getWritableDatabase();
	    	ContentValues values = new ContentValues();
	    	values.put(KEY_ID, id); 
	    	values.put(KEY_SMS, sms); 
	    	// Inserting Row
	    	db.insert(TABLE_SELDATEC, null, values);
	    	// Closing here also closes db1, since getWritableDatabase returns the same shared
	    	// instance.
	    	db.close(); // Closing database connection
	    	message="Message is Added to Favourite";
	    }
    	return message;
    }
    
    /**
     * Getting all favourite messages.
     *
     * @return the all contacts
     */
    public Cursor getAllContacts() {
    	// Newest ids first; the caller must close the returned cursor, and the database stays open
    	// for it.
    	String selectQuery = "SELECT  * FROM seldatec ORDER BY smsid DESC ";
	 
        SQLiteDatabase db1 = this.getWritableDatabase();
        Cursor cursor = db1.rawQuery(selectQuery, null);
	    return cursor;
    }
 
    /**
     * Deleting single favourite message.
     *
     * @param id the message id
     */
    public void deleteContact(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_SELDATEC, KEY_ID + " = ?",
                new String[] { String.valueOf(id) });
        db.close();
    }
}
