package dortario.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import dortario.model.Promotion

/**
 * Data Access Object for Promotion entity.
 *
 * Handles database operations for storing and retrieving individual promotions
 * from the promotion list. Provides methods for persisting promotions locally.
 */
@Dao
@TypeConverters(Converters::class)
internal interface PromotionDAO {

    /**
     * Inserts or replaces a Promotion in the database.
     *
     * @param promotion Promotion to save
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPromotion(promotion: Promotion?)

    /**
     * Retrieves all Promotion from the database.
     *
     * @return list of Promotion
     */
    @Query("SELECT * FROM promotion")
    suspend fun getAllPromotion(): List<Promotion>
}
