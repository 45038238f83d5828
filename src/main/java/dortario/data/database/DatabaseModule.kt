package dortario.data.database

import android.content.Context
import androidx.room.Room
import app.promotion.web.AdService
import app.promotion.web.PromotionManager
import dortario.data.PromotionRepository
import dortario.data.remote.RemoteSource

/**
 * Dependency injection module for database-related components.
 *
 * Provides Room database and all its DAOs and related components.
 */
internal class DatabaseModule {

    /**
     * Provides PromotionRepository instance for managing promotion operations.
     *
     * The repository handles coordination between remote API
     * calls and local database operations.
     *
     * @param remoteSource RemoteSource used for API operations
     * @param localSource LocalSource used for database operations
     * @return PromotionRepository for managing promotions
     */
    fun providePromotionRepository(
        remoteSource: RemoteSource,
        localSource: LocalSource
    ): PromotionRepository {
        // Each call creates a new repository. Build it once from one remoteSource and one
        // localSource so that all callers see the same data.
        return PromotionRepository(
            remoteSource = remoteSource,
            localSource = localSource
        )
    }

    /**
     * Provides LocalSource instance for managing promotion storage operations.
     *
     * LocalSource handles all database operations for promotion data.
     *
     * @param promotionsDAO PromotionsDAO used for a list of promotions
     * @param promotionDAO PromotionDAO used for singular promotion
     * @param promotionConfigDAO PromotionConfigDAO used for promotion configuration
     * @return LocalSource for managing promotions
     */
    fun provideLocalSource(
        promotionsDAO: PromotionsDAO,
        promotionDAO: PromotionDAO,
        promotionConfigDAO: PromotionConfigDAO
    ): LocalSource {
        // The three DAOs should come from the same DortaRioDatabase, or reads and writes would
        // go to separate databases.
        return LocalSource(
            promotionsDao = promotionsDAO,
            promotionDao = promotionDAO,
            promotionConfigDao = promotionConfigDAO
        )
    }

    /**
     * Provides AdService implementation instance for ad promotion display operations.
     *
     * @param context Application Context for system operations
     * @param repository PromotionRepository for promotion data access
     * @return AdService implementation for managing promotion operations
     */
    fun providePromotionManagerImpl(
        context: Context,
        repository: PromotionRepository
    ): AdService {
        // The return type is the AdService interface, so callers depend only on that interface and
        // not on PromotionManager.
        return PromotionManager(
            context,
            repository
        )
    }

    /**
     * Provides the Room database instance.
     *
     * Creates the local SQLite database for storing promotions and related data.
     * Uses fallback to destructive migration.
     *
     * @param context Application Context for database creation
     * @return DortaRioDatabase instance for local storage
     */
    fun provideDb(context: Context): DortaRioDatabase {
        // Each call builds a new database object, so call this once and share the result. With
        // destructive fallback, a version change without a migration drops and recreates every
        // table, so all stored promotions and config are lost.
        return Room.databaseBuilder(
            context,
            DortaRioDatabase::class.java,
            "promotion-kit-db.db"
        ).fallbackToDestructiveMigration().build()
    }

    /**
     * Provides PromotionConfigDAO for promotion configuration database operations.
     *
     * Data Access Object for storing and retrieving promotion configuration from local database.
     *
     * @param db DortaRioDatabase instance
     * @return PromotionConfigDAO for config operations
     */
    fun providePromotionConfigDao(db: DortaRioDatabase): PromotionConfigDAO {
        // Pass the same db instance to all three DAO providers so they share one database and its
        // connections.
        return db.promotionConfigDao()
    }

    /**
     * Provides PromotionDAO for individual promotion database operations.
     *
     * Data Access Object for storing and retrieving individual promotions in local database.
     *
     * @param db DortaRioDatabase instance
     * @return PromotionDAO for promotion operations
     */
    fun providePromotionDao(db: DortaRioDatabase): PromotionDAO {
        return db.promotionDao()
    }

    /**
     * Provides PromotionsDAO for promotion collection database operations.
     *
     * Data Access Object for storing and retrieving collections of promotions from local database.
     *
     * @param db DortaRioDatabase instance
     * @return PromotionsDAO for promotion collection operations
     */
    fun providePromotionsDao(db: DortaRioDatabase): PromotionsDAO {
        return db.promotionsDao()
    }
}
