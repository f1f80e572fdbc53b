/*
 * Upgrade screen. On open it shows either the upgraded state, when BackupManager reports the
 * upgrade, or a dialog offering purchase, restore, promo code and cancel, each handled by a
 * listener that gets the activity and the dialog. It also queries earlier in-app purchases through
 * BillingUtils with a RestorePurchasesCallback. Every success path ends in onUpgradePurchased,
 * which writes the upgrade row and switches the screen to the upgraded state.
 */
package com.calvaza.android.guide.upgrade;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvaza.android.entity.Upgrade;
import com.calvaza.android.guide.main.helpers.BaseActivity;
import com.calvaza.android.u89.R;
import com.calvaza.android.util.BillingUtils;

import app.database.BackupManager;
import app.upgrade.dialogs.CancelDialogListener;
import app.upgrade.dialogs.PromoCodeDialogListener;
import app.upgrade.dialogs.PurchaseClickListener;
import app.upgrade.dialogs.RestorePurchasesCallback;
import app.upgrade.dialogs.RestorePurchasesClickListener;

/**
 * The upgrade screen: buy the upgrade, restore an earlier purchase or enter a promo code.
 */
public class UpgradeActivity extends BaseActivity {

	/** The promo code last entered (set by PromoCodeSubmitListener). */
	public String promoCode;

	/**
	 * The dialog last shown, kept so that showUpgraded can close it if the upgrade arrives while
	 * it is open.
	 */
	private Dialog upgradeDialog;
	private TextView statusTextView;
	private View upgradeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upgrade);
		statusTextView = findViewById(R.id.upgradeStatusTextView);
		upgradeButton = findViewById(R.id.upgradeButt);
		upgradeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each tap builds a new dialog and replaces the field's reference.
				showUpgradeDialog();
			}
		});

		// Checked at start, so an install that is already upgraded never sees the dialog.
		if (BackupManager.getInstance().checkUpgrade())
			showUpgraded();
		else
			showUpgradeDialog();

		// A purchase made earlier on this account is recorded quietly; none found says nothing.
		BillingUtils.queryPurchasesList(new RestorePurchasesCallback(this, false), BillingUtils.LIST_TYPE.INAPP);
	}

	private void showUpgradeDialog() {
		upgradeDialog = new Dialog(this, R.style.CustomDialogTheme);
		upgradeDialog.setContentView(R.layout.dialog_upgrade);
		upgradeDialog.findViewById(R.id.purchaseButt).setOnClickListener(new PurchaseClickListener(this, upgradeDialog));
		upgradeDialog.findViewById(R.id.restoreButt).setOnClickListener(new RestorePurchasesClickListener(this, upgradeDialog));
		upgradeDialog.findViewById(R.id.promoCodeButt).setOnClickListener(new PromoCodeDialogListener(this, upgradeDialog));
		upgradeDialog.findViewById(R.id.cancelButt).setOnClickListener(new CancelDialogListener(this, upgradeDialog));
		upgradeDialog.show();
	}

	private void showUpgraded() {
		// Null when no dialog was ever shown, for example when the screen opened already upgraded.
		if (upgradeDialog != null && upgradeDialog.isShowing())
			upgradeDialog.dismiss();
		statusTextView.setText(R.string.upgrade_done);
		// Hidden so that the upgraded state offers no way back to the purchase dialog.
		upgradeButton.setVisibility(View.GONE);
	}

	/**
	 * Called on a purchase, a restored purchase or an accepted promo code: records the upgrade
	 * (the one row of upgrade.sqlite, id 1, version 1) and shows that it is done.
	 */
	public static void onUpgradePurchased(UpgradeActivity activity) {
		Upgrade upgrade = new Upgrade();
		upgrade.setId(1);
		upgrade.setVersion(1);
		// The screen changes only when the table write reports success; a failed write leaves the
		// dialog and the button as they were.
		if (BackupManager.getInstance().updateUpgradeTable(upgrade))
			activity.showUpgraded();
	}
}
