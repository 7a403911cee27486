/*
 * Sets up process-wide state when the app launches and keeps it in static fields reachable through
 * getApplicationInstance(): the Retrofit service, DataStorage, the display, and a spinner list
 * parsed from native JSON. A seconds clock is seeded by setServerStamp and advanced by a Timer; it
 * stamps transactions and drives checkDates. Credits live in a SQLCipher-encrypted transactions
 * table whose key comes from native code. DBDats totals that table in the background at startup,
 * and insertTransaction adds each new credit to the running total. The static getters return null
 * until onCreate has run.
 */
package com.solbetor.scratchwin;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.facebook.ads.AudienceNetworkAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solbetor.scratchwin.Api.ApiClient;
import com.solbetor.scratchwin.Api.ApiInterface;
import com.solbetor.scratchwin.model.SpiinerItem;
import com.solbetor.scratchwin.utils.DataStorage;
import com.solbetor.scratchwin.utils.DbHelper;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class NRTApp extends Application {

    private static NRTApp myApplicationInstance;
    private static ApiInterface apiInterface;
    private static DataStorage dataStorage;
    private static Display display;
    private static List<SpiinerItem> spiinerItems;
    private static int scratchRevealedCount = 0;

    /**
     * Formats to day precision in the default time zone, so checkDates can detect a change of
     * calendar day by comparing strings.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");

    /**
     * Holds seconds, not milliseconds, and stays 0 until setServerStamp is called.
     */
    private static volatile Long currentStamp = 0L;
    private Timer timer;

    static {
        // Runs when the class initializes, before any JNI* method can be called; if loading fails,
        // an UnsatisfiedLinkError is thrown.
        System.loadLibrary("native-lib");
    }

    public static int getScratchRevealedCount() {
        return scratchRevealedCount;
    }

    public static void setScratchRevealedCount(int scratchRevealedCount) {
        NRTApp.scratchRevealedCount = scratchRevealedCount;
    }

    /**
     * Cached credit sum: DBDats replaces it, and insertTransaction increments it.
     */
    private long totalCredits=0;

    public long getTotalCredits() {
        return totalCredits;
    }

    /**
     * Unboxing a null argument throws NullPointerException.
     */
    public static void setPcc(Integer pcc) {
        NRTApp.getApplicationInstance().pcc=pcc;
    }

    public int getPcc() {
        return pcc;
    }
    private int pcc=0;

    public static void setScc(Integer scc) {
        NRTApp.getApplicationInstance().scc=scc;
    }

    public int getScc() {
        return scc;
    }

    private int scc=0;




    public static DataStorage getDataStorage() {
        return dataStorage;
    }

    public static ApiInterface getApiInterface() {
        return apiInterface;
    }



    public static String getBU() {
        return  NRTApp.getApplicationInstance().JNIApiUrl();
    }
    public static String getZN() {
        return  NRTApp.getApplicationInstance().JNIApikey();
    }
    public static String prefN() {
        return  NRTApp.getApplicationInstance().JNIPREF();
    }
    private native String JNIApiUrl();
    private native String JNIApikey();
    private native String JNIPREF();

    /**
     * Takes milliseconds, so 5500 stores 5. Each call restarts the timer, so ticks count from the
     * new value; it holds the class lock that the timer task also uses.
     */
    public static synchronized void setServerStamp(Long serverStamp) {

        currentStamp = serverStamp / 1000;
        // keeps the local clock ticking forward from the server's time
        NRTApp.getApplicationInstance().startTimer();
    }


    @Override
    public void onCreate() {
        super.onCreate();


     // Set first so that printHashKey and DBDats, both called below, can reach the instance.
     myApplicationInstance = this;



        AudienceNetworkAds.isInAdsProcess(this);
        AudienceNetworkAds.initialize(this);


        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        dataStorage = new DataStorage(this);
        display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        setSpiinerItems();
      // Must run before any SQLCipher database is opened; DBDats opens one on the next lines.
      SQLiteDatabase.loadLibs(this);
       printHashKey();
        // A null listener means the task only refreshes totalCredits.
        new NRTApp.DBDats(null).execute();

    }
    /**
     * Stays null if hashing fails, in which case getPeshk throws NullPointerException on trim.
     */
    private String peshk;

    // Stores the Base64 SHA hash of the app's signing certificate.
    public static void printHashKey() {
        try {
            // If several signatures are present, the loop keeps only the last one's hash.
            PackageInfo info = NRTApp.getApplicationInstance().getPackageManager().getPackageInfo(NRTApp.getApplicationInstance().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                // Base64.DEFAULT appends a line break, which getPeshk strips with trim.
                NRTApp.getApplicationInstance().peshk=new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {

        }
    }

    public static String getPeshk() {
        return NRTApp.getApplicationInstance().peshk.trim();
    }

    private native String JNISALT();

    /**
     * Opens the encrypted database with the native key on the calling thread, writes one row with
     * credit stored as text, closes it, and then adds the credit to the cached total.
     */
    public void insertTransaction(String comment, int credit) {
        SQLiteDatabase db = DbHelper.getInstance(this).getWritableDatabase(JNISALT());
        ContentValues contentValues = new ContentValues();
        contentValues.put("comment", comment);
        contentValues.put("credit", String.valueOf(credit));
        // Is 0 if no server stamp has been set yet.
        contentValues.put("created_date", String.valueOf(currentStamp));

        db.insert("transactions", null, contentValues);
        db.close();
        totalCredits=totalCredits+credit;
    }

    private void setSpiinerItems() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<SpiinerItem>>() {
        }.getType();
        // The JSON comes from native code; the resulting list is read through getSpiinerItems.
        spiinerItems = gson.fromJson(JNISPI1(), type);
    }

    public static List<SpiinerItem> getSpiinerItems() {
        return spiinerItems;
    }

    private native String JNISPI1();

    /**
     * Parses a new map from native JSON on every call.
     */
    public Map<Integer, Integer> getItems() {
        return new Gson().fromJson(JNISLS(), new TypeToken<Map<Integer, Integer>>() {
        }.getType());
    }

    private native String JNISLS();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here so that secondary dex files are loadable before onCreate runs.
        MultiDex.install(this);
    }

    /**
     * True only when the clock is not earlier than oldDate and falls on a different calendar day.
     * For example, with oldDate 100 and current 100000 (about 27.8 hours later), a day boundary
     * must lie between them, so the result is true; with current 200 it is false.
     */
    public static boolean checkDates(Long oldDate) {
        return current() >= oldDate && !convertDate(current()).equals(convertDate(oldDate));

    }

    public static Long current() {
        return currentStamp;
    }

    public static String convertDate(Long sampTime) {
        // Converts the stored seconds back to milliseconds for Date.
        return simpleDateFormat.format(new Date(sampTime * 1000));
    }

    public static Display getAppDisplay() {
        return display;
    }

    public static NRTApp getApplicationInstance() {
        return myApplicationInstance;
    }

    /**
     * Cancels the previous timer so that only one task ever increments the clock. The first tick
     * comes after one second and then every second, on the Timer's own thread.
     */
    private void startTimer() {
        if (timer != null) timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (NRTApp.class) {
                    currentStamp++;
                }
            }
        }, 1000, 1000);
    }

    private String setupboxinfo;

    public void setSetupbox(Integer setupbox) {
    this.setupbox=setupbox;
    }
    public String getSetupboxinfo() {
        return setupboxinfo;
    }

    public void setSetupboxinfo(String setupboxinfo) {
        this.setupboxinfo=setupboxinfo;
    }
    private String setupboxlink;
    public String getSetupboxlink() {
        return setupboxlink;
    }

    public void setSetupboxlink(String setupboxlink) {
        this.setupboxlink=setupboxlink;
    }
    private String setupboxbtntext;
    public String getSetupboxbtntext() {
        return setupboxbtntext;
    }

    public void setSetupboxbtntext(String setupboxbtntext) {
        this.setupboxbtntext=setupboxbtntext;
    }
    private Integer setupbox;
    private Integer setupboxbtn;
    public Integer getSetupboxbtn() {
        return setupboxbtn;
    }

    public void setSetupboxbtn(Integer setupboxbtn) {
        this.setupboxbtn=setupboxbtn;
    }

    /**
     * Sums the credit column off the main thread, then publishes the sum on the main thread.
     */
    public static class DBDats extends AsyncTask<Void, Void, Integer> {

        private DataListener dataListener;

        public DBDats(DataListener dataListener) {
            this.dataListener = dataListener;
        }

        @Override
        protected void onPostExecute(Integer dataValue) {
            super.onPostExecute(dataValue);

            try {

                // An exception here, such as one from unboxing a null value, is swallowed, so the
                // listener is skipped too.
                NRTApp.getApplicationInstance().totalCredits = dataValue;


                if (dataListener != null)
                    dataListener.onDataReceive(dataValue);
            } catch (Exception e) {
            }
        }

        // Sums the credits of all stored transactions.
        @Override
        protected Integer doInBackground(Void... params) {
            SQLiteDatabase db = DbHelper.getInstance(NRTApp.getApplicationInstance()).getReadableDatabase(
                    NRTApp.getApplicationInstance().JNISALT()
            );

            // Every column is selected, but only credit is read, and it is parsed because it is
            // stored as text.
            Cursor cursor = db.rawQuery("SELECT * FROM 'transactions';", null);

            int val = 0;

            // An empty table leaves the sum at 0.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val += Integer.parseInt(cursor.getString(cursor.getColumnIndex("credit")));
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();

            return val;
        }
    }

    /**
     * Receives the credit total on the main thread once DBDats finishes.
     */
    public interface DataListener {
        void onDataReceive(int val);
    }
}
