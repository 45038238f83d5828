package dortario.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import dortario.model.Promotions

/**
 * Data Access Object for Promotions caching entity.
 *
 * Handles database operations for storing and retrieving promotion collections.
 */
@Dao
@TypeConverters(Converters::class)
internal interface PromotionsDAO {

    /**
     * Deletes the Promotions from the database.
     */
    @Query("DELETE FROM Promotions")
    suspend fun deletePromotions()
    /**
     * Retrieves a Promotions record from the database.
     *
     * @return Promotions or null if not found
     */
    @Query("SELECT * FROM Promotions LIMIT 1")
    suspend fun getPromotions(): Promotions?

    /**
     * Inserts or replaces a Promotions record in the database.
     *
     * @param promotionsCache Promotions to save
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPromotions(promotionsCache: Promotions?)
}
