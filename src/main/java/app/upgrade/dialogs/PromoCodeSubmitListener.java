/*
 * Handles the promo-code done button. It stores the trimmed code on the activity and, if the code
 * is non-empty, asks WebManager to upgrade the app with it; otherwise it shows a toast asking for
 * a code.
 */
package app.upgrade.dialogs;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.calvaza.android.guide.upgrade.UpgradeActivity;
import com.calvaza.android.u89.R;
import com.calvaza.android.util.Utils;
import com.calvaza.android.web.WebManager;

public class PromoCodeSubmitListener implements View.OnClickListener
{
    private final UpgradeActivity activity;
    private final Dialog dialog;

    public PromoCodeSubmitListener(final UpgradeActivity activity, final Dialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view)
    {
        // The dialog closes in both branches, so after an empty entry the user must reopen it.
        dialog.dismiss();

        final EditText promoCodeEditText = dialog.findViewById(R.id.promoCodeEditText);
        // Trimming makes an entry of only spaces, such as "   ", empty, so it takes the toast
        // branch. The value is kept on the activity even when empty.
        activity.promoCode = promoCodeEditText.getText().toString().trim();
        if (activity.promoCode != null && !activity.promoCode.isEmpty())
        {
            WebManager webManager = WebManager.getInstance();
            webManager.upgradeApp(activity, 0, false, activity.promoCode);
        }
        else
            Utils.showToast(activity.getContext(), R.string.enter_promo_code);
    }
}
