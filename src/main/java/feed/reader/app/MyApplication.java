package feed.reader.app;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import news.reader.app.data.AppDatabase;
import timber.log.Timber;

/** The app: its database, and WorkManager started on demand. */
public class MyApplication extends Application implements Configuration.Provider {

    private AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.plant(new Timber.DebugTree());
    }

    public synchronized AppDatabase getDatabase() {
        if (database == null) {
            database = new AppDatabase(this);
        }
        return database;
    }

    /** The categories and the read-status sync live in the database. */
    public AppDatabase getAppComponent() {
        return getDatabase();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
