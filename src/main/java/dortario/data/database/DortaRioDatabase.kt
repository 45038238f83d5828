package dortario.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import dortario.model.Promotion
import dortario.model.PromotionConfig
import dortario.model.Promotions

/**
 * Application database for promotion management.
 *
 * Room database that stores promotion-related data locally on the device.
 */
@Database(
    entities = [
        Promotions::class,
        Promotion::class,
        PromotionConfig::class
    ],
    version = 2,
    exportSchema = false
)
/**
 * These converters apply to every entity and DAO in the database. DatabaseModule uses destructive
 * fallback, so raising version without a migration wipes stored data.
 */
@TypeConverters(Converters::class)
internal abstract class DortaRioDatabase : RoomDatabase() {

    /** Provides access to PromotionConfig-related database operations */
    abstract fun promotionConfigDao(): PromotionConfigDAO

    /** Provides access to Promotion-related database operations */
    abstract fun promotionDao(): PromotionDAO

    /** Provides access to Promotions-related database operations */
    abstract fun promotionsDao(): PromotionsDAO

    companion object {
        /** Name of the database */
        const val DATABASE_NAME = "promotion-kit-db"
    }
}
