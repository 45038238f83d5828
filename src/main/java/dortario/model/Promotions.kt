package dortario.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.Expose
import dortario.data.database.Converters

/**
 * id 0 lets Room generate the key on insert; the string list is stored through Converters.
 */
@TypeConverters(Converters::class)
@Entity
class Promotions(
    @Expose
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val promotions: List<String>,
)
