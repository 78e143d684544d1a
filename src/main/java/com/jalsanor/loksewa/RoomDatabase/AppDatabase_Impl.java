/*
 * Sets up a Room database of three tables (lower_question_set, top_question_set and news) at
 * schema version 1 and hands out one DAO per table. createOpenHelper builds a RoomOpenHelper
 * delegate that creates, drops, validates and opens the schema. It then wraps that delegate in a
 * SupportSQLiteOpenHelper made by the configuration's factory. On open, the delegate stores the
 * database in mDatabase and starts the invalidation tracker, which createInvalidationTracker sets
 * to watch the same three tables. Each DAO getter builds its DAO lazily against this instance and
 * caches it in a volatile field.
 */
package com.jalsanor.loksewa.RoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalsanor.loksewa.RoomDatabase.ExamQuestion.TopQuestionSetDao;
import com.jalsanor.loksewa.RoomDatabase.ExamQuestion.TopQuestionSetDao_Impl;
import com.jalsanor.loksewa.RoomDatabase.News.NewsDao;
import com.jalsanor.loksewa.RoomDatabase.News.NewsDao_Impl;
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSetDao;
import com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSetDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each cached DAO stays null until its getter first runs; volatile lets the unlocked read in
     * the getters see an instance published by another thread inside the synchronized block.
     */
    private volatile LowerQuestionSetDao _lowerQuestionSetDao;
    private volatile NewsDao _newsDao;
    private volatile TopQuestionSetDao _topQuestionSetDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Version 1 goes to the delegate; RoomOpenHelper checks the hash stored in
        // room_master_table against the two hash strings given after the delegate, to detect a
        // file whose schema differs from this one.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // Both question-set tables share one layout keyed by termId; termId carries no NOT
                // NULL, and onValidateSchema mirrors this by marking it nullable.
                db.execSQL("CREATE TABLE IF NOT EXISTS `lower_question_set` (`title` TEXT, `url` TEXT, `thumbnail` TEXT, `drawable` INTEGER, `termId` INTEGER, PRIMARY KEY(`termId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `top_question_set` (`title` TEXT, `url` TEXT, `thumbnail` TEXT, `drawable` INTEGER, `termId` INTEGER, PRIMARY KEY(`termId`))");
                // newsId is the only column declared NOT NULL, and as an AUTOINCREMENT integer key
                // SQLite assigns it when an insert supplies none.
                db.execSQL("CREATE TABLE IF NOT EXISTS `news` (`newsId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `content` TEXT, `href` TEXT, `path` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the same identity hash passed to RoomOpenHelper below in the fixed master
                // row; INSERT OR REPLACE keeps that row single however often this runs.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f5c81f057e03cefc726aad61a0d2bd8')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Only the three entity tables are dropped; room_master_table stays, and
                // createAllTables rewrites its row with INSERT OR REPLACE whenever it runs.
                db.execSQL("DROP TABLE IF EXISTS `lower_question_set`");
                db.execSQL("DROP TABLE IF EXISTS `top_question_set`");
                db.execSQL("DROP TABLE IF EXISTS `news`");
                // Registered callbacks are told of the destructive reset after the tables are
                // gone; a null list means no callbacks were registered.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase db) {
                // Forwards creation to each registered callback in list order; the tables
                // themselves are made in createAllTables.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set and the invalidation tracker initialised before any callback's
                // onOpen runs, so both are in place when callbacks execute.
                AppDatabase_Impl.this.mDatabase = db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Clears any FTS sync triggers before a migration; none of these tables is FTS,
                // and onPostMigrate has nothing to restore.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Column arguments are name, SQL type, not-null flag, primary-key position (0 for
                // none) and default value; termId has key position 1 yet is nullable, matching its
                // CREATE TABLE.
                HashMap<String, TableInfo.Column> _columnsLowerQuestionSet = new HashMap<>(5);
                _columnsLowerQuestionSet.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsLowerQuestionSet.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsLowerQuestionSet.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
                _columnsLowerQuestionSet.put("drawable", new TableInfo.Column("drawable", "INTEGER", false, 0, null, 1));
                _columnsLowerQuestionSet.put("termId", new TableInfo.Column("termId", "INTEGER", false, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysLowerQuestionSet = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesLowerQuestionSet = new HashSet<>(0);
                TableInfo _infoLowerQuestionSet = new TableInfo("lower_question_set", _columnsLowerQuestionSet, _foreignKeysLowerQuestionSet, _indicesLowerQuestionSet);
                // TableInfo.read inspects the table actually on disk. Any difference in columns,
                // keys or indices fails validation, and the first failing table's Expected/Found
                // text is returned without checking the tables after it.
                TableInfo _existingLowerQuestionSet = TableInfo.read(db, "lower_question_set");
                if (!_infoLowerQuestionSet.equals(_existingLowerQuestionSet)) {
                    return new RoomOpenHelper.ValidationResult(false, "lower_question_set(com.jalsanor.loksewa.RoomDatabase.UpcommimgExam.LowerQuestionSet).\n Expected:\n" + _infoLowerQuestionSet + "\n Found:\n" + _existingLowerQuestionSet);
                }
                HashMap<String, TableInfo.Column> _columnsTopQuestionSet = new HashMap<>(5);
                _columnsTopQuestionSet.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsTopQuestionSet.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsTopQuestionSet.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0, null, 1));
                _columnsTopQuestionSet.put("drawable", new TableInfo.Column("drawable", "INTEGER", false, 0, null, 1));
                _columnsTopQuestionSet.put("termId", new TableInfo.Column("termId", "INTEGER", false, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysTopQuestionSet = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTopQuestionSet = new HashSet<>(0);
                TableInfo _infoTopQuestionSet = new TableInfo("top_question_set", _columnsTopQuestionSet, _foreignKeysTopQuestionSet, _indicesTopQuestionSet);
                TableInfo _existingTopQuestionSet = TableInfo.read(db, "top_question_set");
                if (!_infoTopQuestionSet.equals(_existingTopQuestionSet)) {
                    // The message names QuestionSetDto, the class that TopQuestionSetDao_Impl
                    // reads and writes for this table.
                    return new RoomOpenHelper.ValidationResult(false, "top_question_set(com.jalsanor.loksewa.QuestionSet.QuestionSetDto).\n Expected:\n" + _infoTopQuestionSet + "\n Found:\n" + _existingTopQuestionSet);
                }
                HashMap<String, TableInfo.Column> _columnsNews = new HashMap<>(5);
                // newsId alone is marked not-null, so a news table lacking that constraint fails
                // here.
                _columnsNews.put("newsId", new TableInfo.Column("newsId", "INTEGER", true, 1, null, 1));
                _columnsNews.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsNews.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsNews.put("href", new TableInfo.Column("href", "TEXT", false, 0, null, 1));
                _columnsNews.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysNews = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesNews = new HashSet<>(0);
                TableInfo _infoNews = new TableInfo("news", _columnsNews, _foreignKeysNews, _indicesNews);
                TableInfo _existingNews = TableInfo.read(db, "news");
                if (!_infoNews.equals(_existingNews)) {
                    return new RoomOpenHelper.ValidationResult(false, "news(com.jalsanor.loksewa.News.NewsDto).\n Expected:\n" + _infoNews + "\n Found:\n" + _existingNews);
                }
                // Reached only when all three tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "3f5c81f057e03cefc726aad61a0d2bd8", "c61059653c3c855e8a5081f56b159d99");
        // The RoomOpenHelper becomes the SQLite callback, so the underlying helper routes create,
        // migrate and open through the delegate above; the configuration's factory picks the
        // concrete helper.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no FTS shadow tables or views; only the three
        // named tables are tracked for changes.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "lower_question_set", "top_question_set", "news");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Throws when called on the main thread, because the deletes, checkpoint and VACUUM below
        // block on disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction; if one throws, setTransactionSuccessful is
            // skipped and endTransaction rolls all of them back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `lower_question_set`");
            _db.execSQL("DELETE FROM `top_question_set`");
            _db.execSQL("DELETE FROM `news`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run after the transaction ends, even when a delete failed.
            // The checkpoint's result cursor is closed at once, and VACUUM is skipped while a
            // caller's outer transaction is still open, since SQLite rejects VACUUM inside a
            // transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.AppDatabase
    public TopQuestionSetDao getTopQuestionSet() {
        TopQuestionSetDao topQuestionSetDao;
        // The unlocked fast path returns the cached DAO; only early callers take the lock, and the
        // second null check under it stops two racing threads from building two instances.
        if (this._topQuestionSetDao != null) {
            return this._topQuestionSetDao;
        }
        synchronized (this) {
            if (this._topQuestionSetDao == null) {
                this._topQuestionSetDao = new TopQuestionSetDao_Impl(this);
            }
            topQuestionSetDao = this._topQuestionSetDao;
        }
        return topQuestionSetDao;
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.AppDatabase
    public LowerQuestionSetDao getLowerQuestionSet() {
        LowerQuestionSetDao lowerQuestionSetDao;
        // Same double-checked pattern as getTopQuestionSet, cached in _lowerQuestionSetDao.
        if (this._lowerQuestionSetDao != null) {
            return this._lowerQuestionSetDao;
        }
        synchronized (this) {
            if (this._lowerQuestionSetDao == null) {
                this._lowerQuestionSetDao = new LowerQuestionSetDao_Impl(this);
            }
            lowerQuestionSetDao = this._lowerQuestionSetDao;
        }
        return lowerQuestionSetDao;
    }

    @Override // com.jalsanor.loksewa.RoomDatabase.AppDatabase
    public NewsDao getNews() {
        NewsDao newsDao;
        // Same double-checked pattern, cached in _newsDao.
        if (this._newsDao != null) {
            return this._newsDao;
        }
        synchronized (this) {
            if (this._newsDao == null) {
                this._newsDao = new NewsDao_Impl(this);
            }
            newsDao = this._newsDao;
        }
        return newsDao;
    }
}
