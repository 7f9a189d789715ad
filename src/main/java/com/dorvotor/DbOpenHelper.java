/*
 * Stores an integer Status for each app package name in SQLite and reads it back; the notification
 * listener uses the stored value to decide whether an app's notifications are forwarded. writeData
 * replaces a package's row and getStatusOfApp reads it, returning 1 when there is none.
 * readDataArray deletes rows whose TimeStamp is already past and formats the rest as reminder
 * strings. Every method opens the shared database field itself.
 */
package com.dorvotor;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

public class DbOpenHelper extends SQLiteOpenHelper {
    /**
     * onUpgrade is empty, so raising this number changes nothing in an existing schema.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DICTIONARY_TABLE_NAME = "DorvoTor";
    private static final String DICTIONARY_TABLE_CREATE =
                "CREATE TABLE IF NOT EXISTS " + DICTIONARY_TABLE_NAME + " (Status INTEGER, AppPackageName VARCHAR);";
    
    /**
     * Shared handle that each method reassigns when it opens the database, rather than keeping one
     * connection open.
     */
    SQLiteDatabase myDB= null; 
    String Data ="";
    final String TableName = "dorvotor";
    DbOpenHelper(Context context) {
        super(context, "DorvoTor.db", null, DATABASE_VERSION);
        }


    @Override
	public void onCreate(SQLiteDatabase db) {
        db.execSQL(DICTIONARY_TABLE_CREATE);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

    public void writeData(int status, String appPackageName){
    	myDB = this.getWritableDatabase();
    	// Deleting before inserting keeps at most one row per package. String.valueOf turns a null
    	// name into the text "null".
    	myDB.execSQL("DELETE FROM "+TableName+" Where AppPackageName = ?;", new Object[]{ String.valueOf(appPackageName) });

    	// SQLite table names are case-insensitive, so "dorvotor" is the same table onCreate makes
    	// as "DorvoTor"; this line only creates it if it is missing.
    	myDB.execSQL("CREATE TABLE IF NOT EXISTS "+ TableName +" (Status INTEGER, AppPackageName VARCHAR);");
    	myDB.execSQL("INSERT INTO "+TableName+" (Status, AppPackageName) VALUES (?,?);", new Object[]{ status, String.valueOf(appPackageName) });
    	myDB.close();
    }
    /**
     * Returns the stored status, 1 when the package has no row, and 0 only when no database could
     * be opened.
     */
    public int getStatusOfApp(String appPackageName){
    	myDB = this.getReadableDatabase();
    	int returnStatus = 0;
    	if (myDB != null){
    		// If duplicate rows exist, the first one returned is used.
    		Cursor c=myDB.rawQuery("SELECT * FROM "+TableName+" Where AppPackageName = ? ORDER BY AppPackageName ASC;",new String[]{ String.valueOf(appPackageName) });

    		if (c.getCount() > 0){
    			int appStatusColumn=c.getColumnIndex("Status");
    			c.moveToFirst();

    			if (c != null){
    				returnStatus = c.getInt(appStatusColumn);
    			}
    		}else{
    			//Apps without an entry are enabled by default
    			returnStatus = 1;
    		}
    		c.close();
    		myDB.close();
    	}
    	return returnStatus;
    }
    
    /**
     * Returns one string per remaining row, "text on: date", ordered by TimeStamp; with no rows it
     * returns the one-element {"No Reminders Yet"}.
     */
    public String[] readDataArray() {
        myDB = this.getWritableDatabase();
        String[] dummyValues = {"No Reminders Yet"};
        //Delete all the entries older than now
        Calendar now = Calendar.getInstance();
        // The cutoff is the current time in milliseconds, so a row counts as past as soon as its
        // timestamp goes by.
        myDB.execSQL("DELETE FROM " + TableName +" Where TimeStamp < " + now.getTimeInMillis() + ";");
        myDB.close();
        // The writable handle was closed after the delete, so the database is reopened for
        // reading.
        myDB = this.getReadableDatabase();
        if (myDB != null){
        	Cursor c=myDB.rawQuery("SELECT * FROM "+TableName+" ORDER BY TimeStamp ASC;",null);
			if (c.getCount() > 0){
				dummyValues = new String[ c.getCount() ];
				int Column2=c.getColumnIndex("TimeStamp");
				int Column3=c.getColumnIndex("ReminderText");
				c.moveToFirst();
				int i = 0;
				if (c != null){
					// Loop through all Results
					do{	long timeStamp=c.getLong(Column2);
						String reminderText=c.getString(Column3);
						Calendar calNow = Calendar.getInstance();
						Calendar calSet = (Calendar)calNow.clone();
						calSet.setTimeInMillis(timeStamp);
						// Date.toString() gives the default date format in the device's time zone.
						dummyValues[i] = reminderText + " on: " + calSet.getTime();
						i++;
					}while(c.moveToNext());
				} myDB.close();
			}
        }
        return dummyValues;
    }
}
