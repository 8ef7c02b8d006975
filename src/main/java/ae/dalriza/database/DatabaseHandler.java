/*
 * Caches news articles and their categories in a local SQLite database through Android's
 * SQLiteOpenHelper, turning DArticle and DCategory objects into rows of two tables and back.
 * Writers open the writable database, fill ContentValues keyed by the column constants and insert
 * rows. Readers run queries and copy each cursor row into a new object by column position, so the
 * getters depend on the column order in the CREATE statements. onCreate, onUpgrade and clear() all
 * use the same drop-then-create pair, which discards every stored row. Articles point to a
 * category through their categoryUrl column. Most methods catch and log exceptions, so callers
 * usually get empty lists, empty strings or null instead of an exception.
 */
package ae.dalriza.database;

import ae.dalriza.parser.data.DArticle;
import ae.dalriza.parser.data.DCategory;
import ae.dalriza.utils.Log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. onUpgrade
     * drops and recreates both tables, so every cached article and category is lost.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file that SQLiteOpenHelper opens in the app's database directory. A
     * different name starts from an empty file and leaves the old one unused.
     */
    private static final String DATABASE_NAME = "MasterDataV4";

    // Article table columns Names
    private static final String TABLE_ARTICLE = "table_article";
    /**
     * Declared as the last column of the article table. In a SELECT * the data columns therefore
     * keep positions 0 to 12 and the generated ID sits at 13, which no reader copies.
     */
    private static final String KEY_ID = "ID";
    private static final String KEY_ARTICLE_TITLE = "title";
    private static final String KEY_ARTICLE_URL = "url";
    private static final String KEY_ARTICLE_BODY = "body";
    private static final String KEY_ARTICLE_DATE = "date";
    private static final String KEY_ARTICLE_IMAGE = "image";
    private static final String KEY_ARTICLE_IMAGES = "images";
    private static final String KEY_ARTICLE_SOURCE = "source";
    private static final String KEY_ARTICLE_SHORT_TITLE = "shortTitle";
    private static final String KEY_ARTICLE_SUB_TITLE = "subTitle";
    private static final String KEY_ARTICLE_CATEGORY_URL = "categoryUrl";
    /**
     * Holds the value of getCategory(). The similar-looking "category" column below holds
     * getCategoryRSS() instead.
     */
    private static final String KEY_ARTICLE_CATEGORY = "categories";
    private static final String KEY_ARTICLE_CATEGORY_RSS = "category";
    /**
     * Same column string as KEY_CATEGORY_ADUNIT, but it names a column of the article table.
     */
    private static final String KEY_ARTICLE_ADUNIT = "adUnit";

    // Category table columns Names
    private static final String TABLE_CATEGORY = "table_category";

    /**
     * Category URL is the value the other methods match on to find a category, and the value
     * articles store in their categoryUrl column.
     */
    private static final String KEY_CATEGORY_URL = "url_cat";
    private static final String KEY_CATEGORY_TITLE = "title_cat";
    /**
     * Stored as text. getFeaturedCategories and getFeaturedCategoryArticles match it against the
     * literal 'true', so only that exact string counts as featured.
     */
    private static final String KEY_CATEGORY_FEATURED = "featured_cat";
    /**
     * A level of 0 marks a row for getAllTopLevelCategories.
     */
    private static final String KEY_CATEGORY_LEVEL = "level_cat";
    /**
     * Favorite flag kept as an integer. setFavoriteCategory writes 1 or 0, and
     * getFavoriteCategoryUrlList selects rows where it equals 1.
     */
    private static final String KEY_CATEGORY_CHECK = "check_cat";
    private static final String KEY_CATEGORY_POSITION = "position_cat";
    private static final String KEY_CATEGORY_ADUNIT = "adUnit";
    private static final String KEY_CATEGORY_SECTION_COLOR = "color_cat";
    private static final String KEY_CATEGORY_SECTION_LAYOUT= "layout";

    // create tables queries
    private String CREATE_ARTICLE_TABLE = "CREATE TABLE " + TABLE_ARTICLE + "("
            + KEY_ARTICLE_URL + " TEXT,"
            + KEY_ARTICLE_TITLE + " TEXT,"
            + KEY_ARTICLE_BODY + " TEXT,"
            + KEY_ARTICLE_DATE + " TEXT,"
            + KEY_ARTICLE_IMAGE + " TEXT,"
            + KEY_ARTICLE_IMAGES + " TEXT,"
            + KEY_ARTICLE_SOURCE + " TEXT,"
            + KEY_ARTICLE_SHORT_TITLE + " TEXT,"
            + KEY_ARTICLE_SUB_TITLE + " TEXT,"
            + KEY_ARTICLE_CATEGORY_URL + " TEXT,"
            + KEY_ARTICLE_CATEGORY + " TEXT,"
            + KEY_ARTICLE_ADUNIT + " TEXT,"
            + KEY_ARTICLE_CATEGORY_RSS + " TEXT,"
            + " "+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT"+" )";

    /**
     * Column order here fixes the cursor positions for SELECT *: 0 url, 1 title, 2 featured, 3
     * level, 4 check, 5 position, 6 adUnit, 7 color, 8 layout. The list readers stop at position
     * 6.
     */
    private String CREATE_CATEGORY_TABLE = "CREATE TABLE " + TABLE_CATEGORY + "("
            + KEY_CATEGORY_URL + " TEXT,"
            + KEY_CATEGORY_TITLE + " TEXT,"
            + KEY_CATEGORY_FEATURED + " TEXT,"
            + KEY_CATEGORY_LEVEL + " INTEGER,"
            + KEY_CATEGORY_CHECK + " INTEGER,"
            + KEY_CATEGORY_POSITION + " INTEGER,"
            + KEY_CATEGORY_ADUNIT + " TEXT,"
            + KEY_CATEGORY_SECTION_COLOR + " TEXT,"
            + KEY_CATEGORY_SECTION_LAYOUT + " TEXT"
            + ")";


    /**
     * Only records the name and version. The file is opened on the first getWritableDatabase or
     * getReadableDatabase call, and that is when onCreate or onUpgrade runs.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Drops the tables first so the plain CREATE TABLE statements cannot fail on a table that
        // is already in the file.
        removeMasterTables(db);
        createMasterTables(db);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done. Any version change discards both tables and recreates them empty,
        // whatever oldVersion and newVersion are.
        removeMasterTables(db);
        createMasterTables(db);
    }

    /**
     * Empty override, so opening the database runs no extra setup.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
    }


    /**
     * Creates both tables inside one transaction so they are applied together. It is called right
     * after removeMasterTables, which is why the statements have no IF NOT EXISTS.
     */
    private void createMasterTables(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL(CREATE_ARTICLE_TABLE);
            db.execSQL(CREATE_CATEGORY_TABLE);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            Log.e("createMasterTables***********:", e.getMessage());
        }
    }

    /**
     * DROP TABLE IF EXISTS does nothing for a table that is absent, so this also runs without
     * error on a brand-new database.
     */
    private void removeMasterTables(SQLiteDatabase db) {
        try {
            db.beginTransaction();
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_ARTICLE);
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            Log.e("removeMasterTables*************:", e.getMessage());
        }
    }

    // Adding new article
    public void addArticle(DArticle article) {
        // getWritableDatabase may open or create the file, and on first use it triggers onCreate
        // or onUpgrade.
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = null;
        // A null article writes nothing.
        if (article != null) {
            try {
                cursor = db.query(TABLE_ARTICLE, new String[]{KEY_ARTICLE_URL},
                        KEY_ARTICLE_URL + "=?",
                        new String[]{article.getUrl()}, null, null, null, null);

                db.beginTransaction();

                // Each article field maps to one column. The media list is flattened into one
                // string by toMediasString and rebuilt by fromMediasString in the readers.
                ContentValues values = new ContentValues();
                values.put(KEY_ARTICLE_URL, article.getUrl());
                values.put(KEY_ARTICLE_TITLE, article.getTitle());
                values.put(KEY_ARTICLE_BODY, article.getStory());
                values.put(KEY_ARTICLE_DATE, article.getDate());
                values.put(KEY_ARTICLE_IMAGE, article.getImage());
                values.put(KEY_ARTICLE_IMAGES, article.toMediasString());
                values.put(KEY_ARTICLE_SOURCE, article.getAuthor());
                values.put(KEY_ARTICLE_SHORT_TITLE, article.getShortTitle());
                values.put(KEY_ARTICLE_SUB_TITLE, article.getSubTitle());
                values.put(KEY_ARTICLE_CATEGORY_URL, article.getCategoryUrl());
                values.put(KEY_ARTICLE_CATEGORY, article.getCategory());
                values.put(KEY_ARTICLE_ADUNIT, article.getAdUnit());
                values.put(KEY_ARTICLE_CATEGORY_RSS, article.getCategoryRSS());

                // Each call appends a row with a new ID. The url column has no unique constraint,
                // so storing the same URL twice gives two rows, which the GROUP BY readers
                // collapse into one.
                db.insert(TABLE_ARTICLE, null, values);
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                Log.e("addArticle*************:", e.getMessage());
            }
            // The cursor is closed outside the first try, so it is released even after an insert
            // exception has been logged. Any exception from this step is ignored, including the
            // one raised when the query failed and the cursor is still null.
            try {
                cursor.close();
            } catch (Exception e) {
            }

        }
    }

    // Adding new article list
    public void addArticleList(List<DArticle> articleList) {
        // Writes every field of each article, like addArticle, but for a whole list.
        SQLiteDatabase db = this.getWritableDatabase();

        if (articleList != null) {
            Cursor cursor = null;
            try {

                // One transaction wraps the whole loop, so the batch is written in a single commit
                // instead of one commit per row.
                db.beginTransaction();

                for (DArticle article : articleList) {
                    // Closes the previous iteration's cursor before reassigning it, so only one
                    // cursor is open at a time.
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = db.query(TABLE_ARTICLE, new String[]{KEY_ARTICLE_URL},
                            KEY_ARTICLE_URL + "=?",
                            new String[]{article.getUrl()}, null, null, null, null);

                    ContentValues values = new ContentValues();
                    values.put(KEY_ARTICLE_URL, article.getUrl());
                    values.put(KEY_ARTICLE_TITLE, article.getTitle());
                    values.put(KEY_ARTICLE_BODY, article.getStory());
                    values.put(KEY_ARTICLE_DATE, article.getDate());
                    values.put(KEY_ARTICLE_IMAGE, article.getImage());
                    values.put(KEY_ARTICLE_IMAGES, article.toMediasString());
                    values.put(KEY_ARTICLE_SOURCE, article.getAuthor());
                    values.put(KEY_ARTICLE_SHORT_TITLE, article.getShortTitle());
                    values.put(KEY_ARTICLE_SUB_TITLE, article.getSubTitle());
                    values.put(KEY_ARTICLE_CATEGORY_URL, article.getCategoryUrl());
                    values.put(KEY_ARTICLE_CATEGORY, article.getCategory());
                    values.put(KEY_ARTICLE_ADUNIT, article.getAdUnit());
                    values.put(KEY_ARTICLE_CATEGORY_RSS, article.getCategoryRSS());

                    db.insert(TABLE_ARTICLE, null, values);
                }
            } catch (Exception e) {
                Log.e("addArticleList*********:", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The transaction is marked successful in finally, so rows inserted before an
                // exception still commit. addCategoryList instead marks success only inside its
                // try.
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    /**
     * Empties the article table but keeps its structure. With AUTOINCREMENT, SQLite does not reuse
     * the IDs of the deleted rows for later inserts.
     */
    public void deleteArticles() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {

            db.beginTransaction();
            db.execSQL("DELETE  FROM " + TABLE_ARTICLE);
        } catch (Exception e) {
            Log.e("addArticleList*********:", e.getMessage());
        } finally {
            // Success is marked in finally, so the delete commits unless execSQL threw before it
            // ran.
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    // Adding new article list
    public void addArticleListRSS(List<DArticle> articleList) {
        // Lighter variant for feed items. Only url, title, date, image, subTitle and categoryUrl
        // are written, so the other columns of these rows read back as null.
        SQLiteDatabase db = this.getWritableDatabase();

        if (articleList != null) {
            Cursor cursor = null;
            try {

                // The whole list is inserted in one transaction, which commits in finally just as
                // in addArticleList.
                db.beginTransaction();
                for (DArticle article : articleList) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = db.query(TABLE_ARTICLE, new String[]{KEY_ARTICLE_URL},
                            KEY_ARTICLE_URL + "=?",
                            new String[]{article.getUrl()}, null, null, null, null);

                    ContentValues values = new ContentValues();
                    values.put(KEY_ARTICLE_URL, article.getUrl());
                    values.put(KEY_ARTICLE_TITLE, article.getTitle());
                    values.put(KEY_ARTICLE_DATE, article.getDate());
                    values.put(KEY_ARTICLE_IMAGE, article.getImage());
                    values.put(KEY_ARTICLE_SUB_TITLE, article.getSubTitle());
                    values.put(KEY_ARTICLE_CATEGORY_URL, article.getCategoryUrl());
                    db.insert(TABLE_ARTICLE, null, values);
                }
            } catch (Exception e) {
                Log.e("addArticleListRSS**********:", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }
    }

    // Get article by url
    public DArticle getArticle(String articleURL) {
        SQLiteDatabase db = this.getReadableDatabase();
        // A new, empty DArticle is returned rather than null when no row matches or the query
        // fails, so callers must look at its fields to detect a miss.
        DArticle article = new DArticle();
        try {
            // The projection is listed explicitly, so positions 0 to 12 below follow this list; it
            // also matches the table's own column order.
            Cursor cursor = db.query(TABLE_ARTICLE, new String[]{
                            KEY_ARTICLE_URL,
                            KEY_ARTICLE_TITLE,
                            KEY_ARTICLE_BODY,
                            KEY_ARTICLE_DATE,
                            KEY_ARTICLE_IMAGE,
                            KEY_ARTICLE_IMAGES,
                            KEY_ARTICLE_SOURCE,
                            KEY_ARTICLE_SHORT_TITLE,
                            KEY_ARTICLE_SUB_TITLE,
                            KEY_ARTICLE_CATEGORY_URL,
                            KEY_ARTICLE_CATEGORY,
                            KEY_ARTICLE_ADUNIT,
                            KEY_ARTICLE_CATEGORY_RSS},
                    KEY_ARTICLE_URL + "=?",
                    new String[]{articleURL},
                    null, null, null, null);

            // When several rows share the URL, only the first one returned is used.
            if (cursor != null && cursor.moveToFirst()) {
                article.setUrl(cursor.getString(0));
                article.setTitle(cursor.getString(1));
                article.setStory(cursor.getString(2));
                article.setDate(cursor.getString(3));
                article.setImage(cursor.getString(4));
                // fromMediasString rebuilds the media list from the string that toMediasString
                // wrote.
                article.fromMediasString(cursor.getString(5));
                article.setAuthor(cursor.getString(6));
                article.setShortTitle(cursor.getString(7));
                article.setSubTitle(cursor.getString(8));
                article.setCategoryUrl(cursor.getString(9));
                article.setCategory(cursor.getString(10));
                article.setAdUnit(cursor.getString(11));
                article.setCategoryRSS(cursor.getString(12));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("getArticle*****:", e.getMessage());
        }
        return article;
    }

    // Delete article by url
    public void removeArticle(String articleURL) {
        // Deletes every row with this URL, not just one. Unlike most methods here, an exception
        // from delete reaches the caller.
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_ARTICLE, KEY_ARTICLE_URL + " = ?",
                new String[]{articleURL});
    }

    // Getting All Articles
    public List<DArticle> getAllArticles() {

        List<DArticle> articleList = new ArrayList<DArticle>();

        // SELECT * relies on the table's column order: positions 0 to 12 match the setters below,
        // and the ID at 13 is skipped.
        String selectQuery = "SELECT  * FROM " + TABLE_ARTICLE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                // The do-while is entered only after moveToFirst succeeded, so an empty table
                // gives an empty list.
                do {
                    DArticle article = new DArticle();
                    article.setUrl(cursor.getString(0));
                    article.setTitle(cursor.getString(1));
                    article.setStory(cursor.getString(2));
                    article.setDate(cursor.getString(3));
                    article.setImage(cursor.getString(4));
                    article.fromMediasString(cursor.getString(5));
                    article.setAuthor(cursor.getString(6));
                    article.setShortTitle(cursor.getString(7));
                    article.setSubTitle(cursor.getString(8));
                    article.setCategoryUrl(cursor.getString(9));
                    article.setCategory(cursor.getString(10));
                    article.setAdUnit(cursor.getString(11));
                    article.setCategoryRSS(cursor.getString(12));

                    // Adding article to list
                    articleList.add(article);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("getArticles*********:", e.getMessage());
        } finally {
            cursor.close();
        }
        // return article list
        return articleList;
    }


    // Getting Articles by Category
    public List<DArticle> getArticlesByCategory(String categoryURL) {

        List<DArticle> articleList = new ArrayList<DArticle>();

        // DISTINCT with GROUP BY url returns one row per URL even when an article was stored more
        // than once. For the other columns, SQLite takes the values from one of the group's rows.
        // The URL is aliased as ID, but the reader uses positions, so position 0 is still the URL.
        // ORDER BY date compares the stored TEXT, so "9" sorts above "10" in descending order.
        String selectQuery = "SELECT  DISTINCT " + KEY_ARTICLE_URL + " as "+KEY_ID+", "
                + KEY_ARTICLE_TITLE + ", "
                + KEY_ARTICLE_BODY + ", "
                + KEY_ARTICLE_DATE + ", "
                + KEY_ARTICLE_IMAGE + ", "
                + KEY_ARTICLE_IMAGES + ", "
                + KEY_ARTICLE_SOURCE + ", "
                + KEY_ARTICLE_SHORT_TITLE + ", "
                + KEY_ARTICLE_SUB_TITLE + ", "
                + KEY_ARTICLE_CATEGORY_URL + ", "
                + KEY_ARTICLE_CATEGORY + ", "
                + KEY_ARTICLE_ADUNIT + ", "
                + KEY_ARTICLE_CATEGORY_RSS
        + " FROM " + TABLE_ARTICLE + " WHERE " + KEY_ARTICLE_CATEGORY_URL + " = ? GROUP BY "+KEY_ARTICLE_URL+" ORDER BY "+KEY_ARTICLE_DATE +" DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            // String.valueOf returns a String unchanged but turns null into the text "null". A
            // null argument therefore searches for that literal text instead of binding NULL.
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryURL)});

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DArticle article = new DArticle();
                    article.setUrl(cursor.getString(0));
                    article.setTitle(cursor.getString(1));
                    article.setStory(cursor.getString(2));
                    article.setDate(cursor.getString(3));
                    article.setImage(cursor.getString(4));
                    article.fromMediasString(cursor.getString(5));
                    article.setAuthor(cursor.getString(6));
                    article.setShortTitle(cursor.getString(7));
                    article.setSubTitle(cursor.getString(8));
                    article.setCategoryUrl(cursor.getString(9));
                    article.setCategory(cursor.getString(10));
                    article.setAdUnit(cursor.getString(11));
                    article.setCategoryRSS(cursor.getString(12));

                    // Adding article to list
                    articleList.add(article);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("getArticlesByCategory*********:", e.getMessage());
        } finally {
            cursor.close();
        }
        // return article list
        return articleList;
    }

    // Getting Articles by Category
    public List<DArticle> getArticlesRss(String categoryURL) {

        List<DArticle> articleList = new ArrayList<DArticle>();

        // There is no DISTINCT, grouping or ORDER BY. Every stored row of the category is
        // returned, duplicates included, in whatever order SQLite yields them.
        String selectQuery = "SELECT  * FROM " + TABLE_ARTICLE + " WHERE " + KEY_ARTICLE_CATEGORY_URL + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryURL)});

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DArticle article = new DArticle();
                    article.setUrl(cursor.getString(0));
                    article.setTitle(cursor.getString(1));
                    article.setStory(cursor.getString(2));
                    article.setDate(cursor.getString(3));
                    article.setImage(cursor.getString(4));
                    article.fromMediasString(cursor.getString(5));
                    article.setAuthor(cursor.getString(6));
                    article.setShortTitle(cursor.getString(7));
                    article.setSubTitle(cursor.getString(8));
                    article.setCategoryUrl(cursor.getString(9));
                    article.setCategory(cursor.getString(10));
                    article.setAdUnit(cursor.getString(11));
                    article.setCategoryRSS(cursor.getString(12));

                    // Adding article to list
                    articleList.add(article);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("getArticlesRSS*********:", e.getMessage());
        } finally {
            cursor.close();
        }
        // return article list
        return articleList;
    }

    // Getting Articles by Category
    public List<DArticle> getArticlesByCategory(String categoryURL, String articleURL) {

        List<DArticle> articleList = new ArrayList<DArticle>();

        // Same query as the one-argument overload but without the ID alias. The current article is
        // dropped in Java below rather than in SQL.
        String selectQuery = "SELECT  DISTINCT " + KEY_ARTICLE_URL + ", "
                + KEY_ARTICLE_TITLE + ", "
                + KEY_ARTICLE_BODY + ", "
                + KEY_ARTICLE_DATE + ", "
                + KEY_ARTICLE_IMAGE + ", "
                + KEY_ARTICLE_IMAGES + ", "
                + KEY_ARTICLE_SOURCE + ", "
                + KEY_ARTICLE_SHORT_TITLE + ", "
                + KEY_ARTICLE_SUB_TITLE + ", "
                + KEY_ARTICLE_CATEGORY_URL + ", "
                + KEY_ARTICLE_CATEGORY + ", "
                + KEY_ARTICLE_ADUNIT + ", "
                + KEY_ARTICLE_CATEGORY_RSS
        +" FROM " + TABLE_ARTICLE + " WHERE " + KEY_ARTICLE_CATEGORY_URL + " = ? GROUP BY "+KEY_ARTICLE_URL+" ORDER BY "+KEY_ARTICLE_DATE +" DESC";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(categoryURL)});

            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // In a do-while, continue jumps to the moveToNext condition, so the matching
                    // row is skipped without ending the loop. For example, rows A, B, C with
                    // articleURL B give [A, C].
                    if (cursor.getString(0).equals(articleURL)) {
                        continue;
                    }
                    DArticle article = new DArticle();
                    article.setUrl(cursor.getString(0));
                    article.setTitle(cursor.getString(1));
                    article.setStory(cursor.getString(2));
                    article.setDate(cursor.getString(3));
                    article.setImage(cursor.getString(4));
                    article.fromMediasString(cursor.getString(5));
                    article.setAuthor(cursor.getString(6));
                    article.setShortTitle(cursor.getString(7));
                    article.setSubTitle(cursor.getString(8));
                    article.setCategoryUrl(cursor.getString(9));
                    article.setCategory(cursor.getString(10));
                    article.setAdUnit(cursor.getString(11));
                    article.setCategoryRSS(cursor.getString(12));
                    // Adding article to list
                    articleList.add(article);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("getArticlesByCategory*****:", e.getMessage());
        } finally {
            cursor.close();
        }
        // return article list
        return articleList;
    }

    // Adding new category
    public void addCategory(DCategory category) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        // A null category writes nothing.
        if (category != null) {
            try {
                cursor = db.query(TABLE_CATEGORY, new String[]{KEY_CATEGORY_URL},
                        KEY_CATEGORY_URL + "=?",
                        new String[]{category.getUrl()}, null, null, null, null);

                db.beginTransaction();

                // Inserting Row
                ContentValues values = new ContentValues();

                values.put(KEY_CATEGORY_URL, category.getUrl());
                values.put(KEY_CATEGORY_TITLE, category.getTitle());
                values.put(KEY_CATEGORY_FEATURED, category.getFeatured());
                // Level and position are put as decimal strings. The INTEGER column affinity turns
                // text such as "3" back into the integer 3, so getInt reads them normally.
                values.put(KEY_CATEGORY_LEVEL, Integer.toString(category.getLevel()));
                values.put(KEY_CATEGORY_CHECK, category.getFavorite());
                values.put(KEY_CATEGORY_POSITION,
                        Integer.toString(category.getPosition()));
                values.put(KEY_CATEGORY_ADUNIT, category.getAdUnit());
                values.put(KEY_CATEGORY_SECTION_COLOR, category.getColor());
                values.put(KEY_CATEGORY_SECTION_LAYOUT, category.getLayout());

                // CONFLICT_IGNORE makes SQLite skip a row that violates a constraint instead of
                // raising an error.
                db.insertWithOnConflict(TABLE_CATEGORY, null, values, SQLiteDatabase.CONFLICT_IGNORE);
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                Log.e("addCategory******:", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    // Adding new category list
    public void addCategoryList(List<DCategory> categoryList) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        if (categoryList != null) {
            try {

                // All categories are inserted in one transaction.
                db.beginTransaction();

                for (DCategory category : categoryList) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = db.query(TABLE_CATEGORY, new String[]{KEY_CATEGORY_URL},
                            KEY_CATEGORY_URL + "=?",
                            new String[]{category.getUrl()}, null, null, null, null);

                    // Inserting Row
                    ContentValues values = new ContentValues();

                    values.put(KEY_CATEGORY_URL, category.getUrl());
                    values.put(KEY_CATEGORY_TITLE, category.getTitle());
                    values.put(KEY_CATEGORY_FEATURED, category.getFeatured());
                    values.put(KEY_CATEGORY_LEVEL, Integer.toString(category.getLevel()));
                    values.put(KEY_CATEGORY_CHECK, category.getFavorite());
                    values.put(KEY_CATEGORY_POSITION,
                            Integer.toString(category.getPosition()));

                    values.put(KEY_CATEGORY_ADUNIT, category.getAdUnit());
                    values.put(KEY_CATEGORY_SECTION_COLOR, category.getColor());
                    values.put(KEY_CATEGORY_SECTION_LAYOUT, category.getLayout());

                    // A plain insert, unlike the insertWithOnConflict call in addCategory.
                    db.insert(TABLE_CATEGORY, null, values);
                }

                // Success is marked only after the loop finishes. An exception on any category
                // skips this line, and endTransaction in finally then rolls back the whole batch.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Log.e("addCategoryList******:", e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                db.endTransaction();
            }
        }
    }

    // Getting All Categories
    public List<DCategory> getAllCategories() {

        List<DCategory> categoryList = new ArrayList<DCategory>();

        // Read by positions 0 to 6. Color and layout at 7 and 8 are not copied; getCategorycolor
        // and getCategoryLayout fetch them separately.
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DCategory category = new DCategory();
                    category.setUrl(cursor.getString(0));
                    category.setTitle(cursor.getString(1));
                    category.setFeatured(cursor.getString(2));
                    category.setLevel(cursor.getInt(3));
                    // Any nonzero stored value counts as a favorite, while setFavoriteCategory
                    // only ever writes 1 or 0.
                    category.setFavorite(cursor.getInt(4) != 0);
                    category.setPosition(cursor.getInt(5));
                    category.setAdUnit(cursor.getString(6));
                    // Adding category to list
                    categoryList.add(category);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("addCategory******:", e.getMessage());
        } finally {
            cursor.close();
        }

        // return category list
        return categoryList;
    }

    // Getting All Top Level Categories
    public List<DCategory> getAllTopLevelCategories() {

        List<DCategory> categoryList = new ArrayList<DCategory>();

        // Keeps level 0 rows only. Comparing with an integer literal works because column affinity
        // stored the level strings as integers on insert.
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY + " WHERE "
                + KEY_CATEGORY_LEVEL + " = 0";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            // looping through all rows and adding to list
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    DCategory category = new DCategory();
                    category.setUrl(cursor.getString(0));
                    category.setTitle(cursor.getString(1));
                    category.setFeatured(cursor.getString(2));
                    category.setLevel(cursor.getInt(3));
                    category.setFavorite(cursor.getInt(4) != 0);
                    category.setPosition(cursor.getInt(5));
                    category.setAdUnit(cursor.getString(6));
                    // Adding category to list
                    categoryList.add(category);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("addCategory******:", e.getMessage());
        } finally {
            cursor.close();
        }
        // return category list
        return categoryList;
    }

    /**
     * Updates only the check flag of every row with the category's URL; the other columns and the
     * passed object stay unchanged. A null category does nothing.
     */
    public void setFavoriteCategory(DCategory category, boolean favorite) {
        SQLiteDatabase db = this.getWritableDatabase();

        // Updating Row
        if (category != null) {
            ContentValues values = new ContentValues();
            // The boolean is stored as 1 or 0, so the = 1 filter in getFavoriteCategoryUrlList and
            // the != 0 test in the readers agree.
            values.put(KEY_CATEGORY_CHECK, favorite ? 1 : 0);
            db.update(TABLE_CATEGORY, values, KEY_CATEGORY_URL + "=?", new String[]{category.getUrl()});
        }
    }

    public List<String> getFavoriteCategoryUrlList() {

        List<String> categoryList = new ArrayList<String>();

        // SELECT * keeps the URL at position 0, which is the only column read.
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY + " WHERE " + KEY_CATEGORY_CHECK + " = 1";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    categoryList.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("getFavoriteCategoryUrlList******:", e.getMessage());
        } finally {
            cursor.close();
        }
        return categoryList;
    }

    /**
     * Returns null when no category has this title. If several rows share the title, the first one
     * returned wins.
     */
    public String getCategoryURL(String title) {
        String url = null;
        String selectQuery = "SELECT " + KEY_CATEGORY_URL + " FROM " + TABLE_CATEGORY + " WHERE " + KEY_CATEGORY_TITLE + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(title)});
            if (cursor != null && cursor.moveToFirst()) {
                url = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e("getCategoryURL:", e.getMessage());
        } finally {
            cursor.close();
        }
        return url;
    }

    public String getCategoryTitle(String url) {
        // Defaults to the empty string, unlike getCategoryURL, which returns null on a miss.
        String title = "";
        String selectQuery = "SELECT " + KEY_CATEGORY_TITLE + " FROM " + TABLE_CATEGORY + " WHERE " + KEY_CATEGORY_URL + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(url)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    title = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("getCategoryTitle******:", e.getMessage());
        } finally {
            cursor.close();
        }
        return title;
    }

    public String getCategoryAdUnit(String url) {
        // Gives the empty string when no category has this URL, and also when the query throws.
        String adUnit = "";
        String selectQuery = "SELECT " + KEY_CATEGORY_ADUNIT + " FROM " + TABLE_CATEGORY + " WHERE " + KEY_CATEGORY_URL + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(url)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    adUnit = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("getCategoryAdUnit******:", e.getMessage());
        } finally {
            cursor.close();
        }
        return adUnit;
    }

    public String getCategorycolor(String url) {
        // Gives the empty string when no category has this URL; a stored null color comes back as
        // null.
        String color = "";
        String selectQuery = "SELECT " + KEY_CATEGORY_SECTION_COLOR + " FROM " + TABLE_CATEGORY + " WHERE " + KEY_CATEGORY_URL + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(url)});
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    color = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("getCategorycolor******:", e.getMessage());
        } finally {
            cursor.close();
        }
        return color;
    }

    public String getCategoryLayout(String url) {
        // Gives the empty string on a miss; unlike the getters above, the cursor is closed only in
        // finally.
        String layout = "";
        String selectQuery = "SELECT " + KEY_CATEGORY_SECTION_LAYOUT + " FROM " + TABLE_CATEGORY + " WHERE " + KEY_CATEGORY_URL + " = ?";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(url)});
            if (cursor != null && cursor.moveToFirst()) {
                layout = cursor.getString(0);
            }
        } catch (Exception e) {
            Log.e("getCategoryLayout******:", e.getMessage());
        } finally {
            cursor.close();
        }
        return layout;
    }


    public List<DCategory> getFeaturedCategories() {

        List<DCategory> categoryList = new ArrayList<DCategory>();

        // LIMIT 1 means the list holds at most one category even if several are flagged, so the
        // loop body runs once at most.
        String selectQuery = "SELECT  * FROM " + TABLE_CATEGORY + " WHERE " + KEY_CATEGORY_FEATURED + " = 'true' LIMIT 1";
        SQLiteDatabase db = this.getReadableDatabase();
        // No try/catch here, so a query exception reaches the caller.
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    DCategory category = new DCategory();
                    category.setUrl(cursor.getString(0));
                    category.setTitle(cursor.getString(1));
                    category.setFeatured(cursor.getString(2));
                    category.setLevel(cursor.getInt(3));
                    category.setFavorite(cursor.getInt(4) != 0);
                    category.setPosition(cursor.getInt(5));
                    category.setAdUnit(cursor.getString(6));
                    // Adding category to list
                    categoryList.add(category);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // return category list
        return categoryList;
    }

    public List<DArticle> getFeaturedCategoryArticles() {

        List<DArticle> articlesList = new ArrayList<DArticle>();

        // The subquery yields the URL of one featured category. If none is featured it yields
        // NULL, and = NULL matches no row, so the list comes back empty.
        String selectQuery = "SELECT  * FROM " + TABLE_ARTICLE + " TA "
                + "WHERE TA." + KEY_ARTICLE_CATEGORY_URL + " = "
                + "(SELECT " + KEY_CATEGORY_URL + " FROM " + TABLE_CATEGORY + " TC "
                + "WHERE TC." + KEY_CATEGORY_FEATURED + " = 'true' LIMIT 1)";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null) {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Only positions 0 to 9 are copied, so category, adUnit and categoryRSS stay
                    // unset. Each row is inserted at index 0, which reverses the cursor order:
                    // rows read as A, B, C come back as [C, B, A].
                    DArticle article = new DArticle();
                    article.setUrl(cursor.getString(0));
                    article.setTitle(cursor.getString(1));
                    article.setStory(cursor.getString(2));
                    article.setDate(cursor.getString(3));
                    article.setImage(cursor.getString(4));
                    article.fromMediasString(cursor.getString(5));
                    article.setAuthor(cursor.getString(6));
                    article.setShortTitle(cursor.getString(7));
                    article.setSubTitle(cursor.getString(8));
                    article.setCategoryUrl(cursor.getString(9));

                    // Adding article at the begining of list
                    articlesList.add(0, article);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        // return article list
        return articlesList;
    }

    /**
     * synchronized, so two callers on the same helper cannot interleave the drop and the create.
     * All rows of both tables are lost.
     */
    public synchronized void clear() {
        SQLiteDatabase db = this.getWritableDatabase();
        removeMasterTables(db);
        createMasterTables(db);
    }

    public int getCategoriesCount() {

        // COUNT(url_cat) skips rows whose URL is NULL, so it counts categories that have a URL
        // rather than all rows.
        String COUNT_QUERY = "SELECT COUNT(" + KEY_CATEGORY_URL + ") FROM " + TABLE_CATEGORY;
        int count = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(COUNT_QUERY, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // COUNT always returns exactly one row, so moveToFirst succeeds and an empty table
                // gives 0.
                count = cursor.getInt(0);
            }
            cursor.close();
        }

        return count;
    }

}
