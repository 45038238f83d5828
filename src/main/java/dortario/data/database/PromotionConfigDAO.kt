package dortario.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import dortario.model.PromotionConfig

/**
 * Data Access Object for PromotionConfig entity.
 */
@Dao
@TypeConverters(Converters::class)
internal interface PromotionConfigDAO {
    /**
     * Deletes the PromotionConfig from the database.
     */
    @Query("DELETE FROM PromotionConfig")
    suspend fun deletePromotionConfig()

    /**
     * Retrieves a PromotionConfig from the database.
     *
     * @return PromotionConfig or null if not found
     */
    @Query("SELECT * FROM PromotionConfig LIMIT 1")
    suspend fun getPromotionConfig(): PromotionConfig?

    /**
     * Inserts or replaces a PromotionConfig in the database.
     *
     * @param promotionConfig PromotionConfig to save
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPromotionConfig(promotionConfig: PromotionConfig?)
}
