/*
 * Groups unrelated helpers. The undo/redo helpers dim and disable an ImageView based on a
 * ThermoModel's undo manager. findMatchingSignature and isGoogleSigned check a package's single
 * signing certificate against the Scopes holders. getInstance supplies Mac engines for
 * EngineWrapper, and createPlanList builds a two-section subscription plan detail.
 */
package app.dialog;

import app.plan.PlanDetail;
import app.plan.PlanDetailSection;
import app.plan.PlanOptions;

import app.subscription.SubscriptionBenefits;

import sections.SectionList;

import util.CharsetNames;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.widget.ImageView;

import com.bosch.ptmt.na.thermal.R;
import com.bosch.ptmt.thermal.model.ThermoModel;
import com.google.crypto.tink.subtle.EngineWrapper;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.Arrays;

import javax.crypto.Mac;

public final class SignatureVerifier implements EngineWrapper<Object> {
    public static SignatureVerifier instance;

    /**
     * Dimming means alpha 0.3 plus disabled. When undo is possible, the view is left unchanged.
     */
    public static void disableIfCannotUndo(ImageView view, ThermoModel thermoModel) {
        if (!thermoModel.getUndoManager().canUndo()) {
            view.setAlpha(0.3f);
            view.setEnabled(false);
        }
    }

    public static void disableIfCannotRedo(ImageView view, ThermoModel thermoModel) {
        if (!thermoModel.getUndoManager().canRedo()) {
            view.setAlpha(0.3f);
            view.setEnabled(false);
        }
    }

    /**
     * Enables the view at full alpha only when undo is possible and the view exists. Otherwise it
     * defers to disableIfCannotUndo, which acts only when undo is unavailable, so a null view with
     * undo possible is left alone.
     */
    public static void enableIfCanUndo(ImageView view, ThermoModel thermoModel) {
        if (thermoModel.getUndoManager().canUndo() && view != null) {
            view.setAlpha(1.0f);
            view.setEnabled(true);
        } else {
            disableIfCannotUndo(view, thermoModel);
        }
    }

    /**
     * Same rule as enableIfCanUndo, applied to redo.
     */
    public static void enableIfCanRedo(ImageView view, ThermoModel thermoModel) {
        if (thermoModel.getUndoManager().canRedo() && view != null) {
            view.setAlpha(1.0f);
            view.setEnabled(true);
        } else {
            disableIfCannotRedo(view, thermoModel);
        }
    }

    /**
     * Exactly one signature is required. A null array returns null, and any other count logs a
     * warning and returns null. The sole certificate's bytes are wrapped in a SignatureHolder and
     * compared with each candidate in order, and the first equal candidate is returned.
     */
    public static final SignatureHolder findMatchingSignature(final PackageInfo packageInfo, final SignatureHolder... signatureHolders) {
        if (packageInfo.signatures != null) {
            if (packageInfo.signatures.length != 1) {
                Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
                return null;
            }
            final SignatureHolder linkTodoListener = new SignatureHolder(packageInfo.signatures[0].toByteArray());
            for (int i = 0; i < signatureHolders.length; ++i) {
                if (signatureHolders[i].equals(linkTodoListener)) {
                    return signatureHolders[i];
                }
            }
        }
        return null;
    }

    public static final boolean isGoogleSigned(final PackageInfo packageInfo) {
        boolean checkAllSignatures;
        if (packageInfo != null) {
            // For the Play Store or Play services packages, all holders are accepted only for a
            // system or updated system app; otherwise only Scopes.scopes[0] is. Any other package
            // is checked against all holders.
            if ("com.android.vending".equals(packageInfo.packageName) || "com.google.android.gms".equals(packageInfo.packageName)) {
                final ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // 0x81 = FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
                checkAllSignatures = applicationInfo != null && (applicationInfo.flags & 0x81) != 0x0;
            }
            else {
                checkAllSignatures = true;
            }
        }
        else {
            checkAllSignatures = true;
        }
        // A null PackageInfo or null signatures yields false before any matching is done.
        return packageInfo != null && packageInfo.signatures != null
                && (checkAllSignatures ? findMatchingSignature(packageInfo, Scopes.scopes) : findMatchingSignature(packageInfo, Scopes.scopes[0])) != null;
    }

    @Override
    public Object getInstance(final String s, final Provider provider) throws NoSuchAlgorithmException {
        // A null provider means the default provider lookup.
        if (provider == null) {
            return Mac.getInstance(s);
        }
        return Mac.getInstance(s, provider);
    }

    /**
     * value feeds the middle product-info entry alongside the "DXF" argument; the other entries
     * are shared SubscriptionBenefits constants.
     */
    public PlanDetail createPlanList(final Integer value) {
        final SectionList<PlanDetailSection> list = new SectionList<>();
        list.add(SubscriptionBenefits.createBenefitsSection(Arrays.asList(new PlanOptions[] {
                SubscriptionBenefits.benefitExports, SubscriptionBenefits.benefitConciseDocumentation })));
        list.add(SubscriptionBenefits.createProductInfoSection(Arrays.asList(new PlanOptions[] {
                SubscriptionBenefits.infoUpdates,
                new PlanOptions(R.drawable.shape_rectangle_small_black, R.string.subscription_infoContractPeriodForDurationX, "DXF", value),
                SubscriptionBenefits.infoLegalEntity })));
        return new PlanDetail(CharsetNames.buildList(list));
    }
}
