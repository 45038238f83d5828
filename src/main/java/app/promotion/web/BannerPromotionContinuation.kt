/*
 * Decides whether to show a banner promotion for a placement and, if so, renders one into the
 * given container. It counts app starts in shared preferences and refetches the promotion
 * configuration when the cached one is missing or stale. New reset-reappearance IDs found on the
 * filtered promotions clear the stored dismissal and fetch dates. If the start count and dismissal
 * delay allow it, one promotion and one of its links are drawn at random. The chosen link's URL is
 * put into a bundled HTML asset, which is loaded into a web view, and the view is reported to
 * analytics.
 */
package app.promotion.web

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import app.di.Analytics
import app.ui2.ImportClickListener
import com.bosch.ptmt.na.thermal.databinding.BoschPromotionBinding
import com.bosch.ptmt.thermal.app.ThermalApp
import com.bosch.ptmt.thermal.ui.activity.MainActivity
import com.tealium.library.Tealium
import org.apache.commons.io.IOUtils
import dortario.model.Promotion
import dortario.model.PromotionException
import dortario.model.PromotionTarget
import dortario.model.PromotionType
import java.io.IOException
import java.nio.charset.Charset
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.Objects
import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.random.Random

suspend fun PromotionManager.showBannerPromotion(
    placement: String,
    view: ViewGroup,
    mainActivity: MainActivity
) {
    // Darstellungsart der Promotion, bestimmt die Größe des Containers.
    val displayStyle = "banner"

    // The counter is raised only while this flag is unset, and the flag is set right after, so
    // repeated calls count one start until something clears it.
    if (!muteRatingIntrospection) {
        // Zähle wie oft die App gestartet wurde.
        var appStart = preferences.getInt("AppStart", 0)
        appStart++
        preferences.edit {
            putInt("AppStart", appStart)
        }

        muteRatingIntrospection = true
    }

    // Zuallererst muss sicher sein, welche dis different Promotion-Typen es gibt und ob Promotions
    val lastFetchDate = OffsetDateTime.ofInstant(
        Instant.ofEpochMilli(preferences.getLong("LastFetchDate", 0)),
        ZoneOffset.UTC
    )
        .withHour(0)
        .withMinute(0)
        .withSecond(0)

    // existieren also whether to fetch or to not fetch.
    val cachedPromotionConfig = repository.getPromotionConfig()
    // The stored fetch time is cut back to midnight UTC before the refetch interval is added: a
    // fetch at 10:00 on day 5 with daysUntilRefetch 3 allows a new fetch once now passes 00:00 of
    // day 8. A missing LastFetchDate reads as epoch 0 and so always triggers a fetch.
    val promotionConfig = if (cachedPromotionConfig == null || OffsetDateTime.now(ZoneOffset.UTC)
            .isAfter(lastFetchDate.plusDays(cachedPromotionConfig.daysUntilRefetch.toLong()))
    ) {
        // Es ist Zeit für einen neuen Fetch von der API.
        val dataFetched = repository.fetchAll()
        // A failed fetch ends the call without showing anything and without updating
        // LastFetchDate, so the next call tries again.
        if (!dataFetched){
            return
        }

        // Logge wann der letzte Fetch war.
        preferences.edit {
            putLong("LastFetchDate", OffsetDateTime.now().toInstant()?.toEpochMilli() ?: 0L)
        }
        // The config is reread from the repository after the fetch; if it is still absent the
        // banner is skipped.
        repository.getPromotionConfig() ?: return
    } else {
        cachedPromotionConfig
    }
    val promotions = filterPromotions(displayStyle, placement)

    // Wenn eine der Links eine ID für 'reset reappearance' besitzt der nicht in
    // 'resetReappearanceIDs' aufgelistet steht, lösche PromotionDismissalDate und
    // LastFetchDate damit die Promotions neu geladen werden.
    val resetReappearanceIDs =
        HashSet(preferences.getStringSet("ResetReappearanceIDs", HashSet()) ?: HashSet())
    // This becomes true only for a reset ID not yet stored. Removing PromotionDismissalDate lets
    // the banner show again at once, and removing LastFetchDate forces a refetch on the next call.
    var seenPromotion = false
    promotions.forEach { promotion: Promotion ->
        promotion.links.forEach { promotionLink: PromotionTarget ->
            val resetReappearanceID = promotionLink.resetReappearanceID
            if (resetReappearanceID != null && !resetReappearanceIDs.contains(resetReappearanceID)) {
                resetReappearanceIDs.add(resetReappearanceID)
                seenPromotion = true
            }
        }
    }
    if (seenPromotion) {
        preferences.edit().remove("PromotionDismissalDate").apply()
        preferences.edit().remove("LastFetchDate").apply()
        preferences.edit {
            putStringSet("ResetReappearanceIDs", resetReappearanceIDs)
        }
    }

    // The banner needs at least three counted starts and the current time past the dismissal day's
    // midnight plus daysUntilReappearance. When no dismissal was stored, epoch 0 makes the date
    // check pass.
    val shouldShowAppBanner =
        (preferences.getInt("AppStart", 1) >= 3
                && OffsetDateTime.now(ZoneOffset.UTC).isAfter(
            OffsetDateTime.ofInstant(
                Instant.ofEpochMilli(preferences.getLong("PromotionDismissalDate", 0)),
                ZoneOffset.UTC
            )
                .withHour(0)
                .withMinute(0)
                .withSecond(0)
                .plusDays(promotionConfig.daysUntilReappearance.toLong())
        ))


    if (shouldShowAppBanner && promotions.isNotEmpty()) {
        // With no promotions, the selection below would throw NoSuchElementException, so it is skipped.
        val promotionGroups = promotions.groupBy { it.promotionType }
        // Genau eine Promotion wird zufällig ausgewählt; HERO-Promotions haben Vorrang,
        // sonst wird ein Promotion-Typ nach seiner Gewichtung gewählt.
        val possiblePromotion: Promotion =
            promotionGroups[PromotionType.HERO]?.run { PromotionManager.selectPromotion(this) }
                ?: run {
                    // Gewichtung je Promotion-Typ aus der Konfiguration, Standard ist 1.
                    val typeWeights = promotionGroups.keys.map { promotionType ->
                        promotionType to when (promotionType) {
                            PromotionType.INTERNAL -> promotionConfig.promotionTypeWeight?.internal ?: 1
                            PromotionType.EXTERNAL -> promotionConfig.promotionTypeWeight?.external ?: 1
                            else -> 1
                        }
                    }
                    // The weights form consecutive intervals in the key order of the grouping:
                    // INTERNAL 3 and EXTERNAL 1 give a draw in [0, 4), where values below 3 pick
                    // INTERNAL and the rest pick EXTERNAL.
                    val randomWeight = Random.nextDouble() * typeWeights.sumOf { it.second }
                    val selectedType = run selection@{
                        var cumulativeWeight = 0.0
                        for ((promotionType, weight) in typeWeights) {
                            cumulativeWeight += weight
                            if (randomWeight < cumulativeWeight) {
                                return@selection promotionType
                            }
                        }
                        // Fallback auf den Typ mit dem höchsten Gewicht.
                        typeWeights.maxBy { it.second }.first
                    }
                    // If selectPromotion yields null for the chosen type, the first promotion of
                    // the first group is used instead.
                    promotionGroups[selectedType]?.let { PromotionManager.selectPromotion(it) }
                        ?: promotionGroups.firstNotNullOf { it.value }.first()
                }

        // One link of the chosen promotion is drawn uniformly; its URL is put into the HTML and
        // its id is sent to analytics.
        val target = possiblePromotion.links.random(Random)
        val storage = Pair(possiblePromotion, target)

        // Fetch the html.
        val id = possiblePromotion.id
        val url = target.url
        // The HTML comes from a bundled asset named after the promotion id. A missing file is
        // rethrown as PromotionException to the caller.
        val stream = try {
            context.assets.open("CrossSelling/banner/$id.html")
        } catch (e: IOException) {
            throw PromotionException("No asset file found for id $id: ${e.message}", e)
        }
        // The stream is closed after reading, and every literal "#bannerLink" in the page is
        // replaced by the target URL.
        val html = stream.use { IOUtils.toString(it, Charset.defaultCharset()) }.replace("#bannerLink", url, false)

        // The layout is attached straight to the container, and the binding is kept on the manager
        // so the close button can be reached later.
        val promotionBinding = BoschPromotionBinding.inflate(LayoutInflater.from(context), view, true)
        binding = promotionBinding
        promotionBinding.ad.settings.javaScriptEnabled = true
        promotionBinding.ad.settings.textZoom = 100
        promotionBinding.ad.webViewClient = PromotionWebViewClient(mainActivity, target, promotionBinding.ad)
        // The asset folder as base URL lets relative references in the banner HTML resolve against
        // the bundled files.
        promotionBinding.ad.loadDataWithBaseURL(
            "file:///android_asset/CrossSelling/banner/",
            html,
            "text/html",
            "utf-8",
            null
        )
        // The close handler receives the chosen promotion and link, the container and this
        // manager.
        binding.closeButton.setOnClickListener(ImportClickListener(mainActivity, storage, view, this, 1))

        val displayDimension = storage.first.displayDimension
        // displayStyle is fixed to "banner" above, so only the first branch runs here.
        when (displayStyle) {
            "banner" -> {
                // The stored height is treated as dp and turned into pixels: height 50 at density
                // 2.75 gives 137.5, which ceil rounds to 138.
                view.layoutParams.height = ceil(
                    displayDimension.height.toInt().toFloat() * Objects.requireNonNull(
                        ThermalApp.instance.applicationContext,
                        "Application Context is not available yet!"
                    ).resources.displayMetrics.density
                ).roundToInt()
                view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            "inline" -> {
                view.layoutParams.height = 0
                view.layoutParams.width = 0
            }
            "fullscreen" -> {
                view.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        view.visibility = View.VISIBLE
        view.invalidate()

        val shownTarget = storage.second
        // The same target id goes to Tealium's "main" instance and to the app's analytics event.
        Tealium.getInstance("main").trackView(shownTarget.id, HashMap<String, Any>(1))
        Analytics.trackEvent2("Ad - Home", "DidShow - Banner - Top", shownTarget.id)
    }
}
