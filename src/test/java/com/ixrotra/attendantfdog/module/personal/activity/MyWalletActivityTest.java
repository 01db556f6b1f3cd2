/*
 * Covers MyWalletActivity. It loads the wallet for m1 from the users/m1/wallets path, shows two
 * coin totals and opens a screen from each row. assertOpens clicks a row, checks the started
 * activity's class and returns the intent for further checks. Three replies are tried: a good one,
 * a refused one with returnCode 500, and a body that is not JSON. They differ in whether the
 * progress bar stays visible and in what exchanging does.
 */
package com.ixrotra.attendantfdog.module.personal.activity;

import android.content.Intent;
import android.view.View;

import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.module.integration.activity.DogFundsActivity;
import com.ixrotra.attendantfdog.module.integration.activity.DogGiveActivity;
import com.ixrotra.attendantfdog.module.integration.activity.IntegrationPageActiviy;
import com.ixrotra.attendantfdog.module.integration.activity.RechargeCoinActivity;
import com.ixrotra.attendantfdog.module.integration.activity.WelfareActivity;
import com.ixrotra.attendantfdog.testsupport.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The wallet, its coin totals and the coin screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

	private BackendStandIn backend;

	@Before
	public void logIn() {
		backend = AppRun.fresh();
		AppRun.logIn("m1");
	}

	@Test
	public void showsTheTotalsAndOpensEachCoinScreen() {
		// totalCoins 88 and totalGainedCoins 12 are expected as on-screen texts.
		// exchangableGoodsUrl is later passed on as the loadUrl extra.
		backend.answer("api/v2/users/m1/wallets", "{\"returnCode\":\"000\",\"data\":{\"totalCoins\":88,\"totalGainedCoins\":12,"
				+ "\"exchangableGoodsUrl\":\"https://duiba.example/goods\"}}");
		MyWalletActivity activity = AppRun.launch(MyWalletActivity.class, null);

		// Only the path tail is given to last here. The full request path carries the /petcare-web
		// prefix and m1's id.
		BackendStandIn.Request request = backend.last("/wallets");
		assertEquals("GET", request.method);
		assertEquals("/petcare-web/api/v2/users/m1/wallets", request.path);
		assertTrue(AppRun.texts(activity).toString(), AppRun.texts(activity).contains("88") && AppRun.texts(activity).contains("12"));
		// The progress bar is hidden once a good reply has been shown.
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

		assertOpens(activity, R.id.rechargeCoins, RechargeCoinActivity.class);
		assertOpens(activity, R.id.receiveCoins, DogFundsActivity.class);
		assertOpens(activity, R.id.giveCoins, DogGiveActivity.class);
		assertOpens(activity, R.id.moreCoins, IntegrationPageActiviy.class);
		// changeCoin is the only row whose intent carries data from the reply, the goods address
		// from exchangableGoodsUrl.
		assertEquals("https://duiba.example/goods", assertOpens(activity, R.id.changeCoin, WelfareActivity.class).getStringExtra("loadUrl"));
	}

	// until the wallet is loaded, exchanging opens nothing (it needs the goods address)
	@Test
	public void exchangeWaitsForTheWallet() {
		// With a refused reply the goods address is never set. Clicking changeCoin starts nothing,
		// and the progress bar is still visible afterwards.
		backend.answer("api/v2/users/m1/wallets", "{\"returnCode\":\"500\",\"returnAppSugMsg\":\"系统繁忙\"}");
		MyWalletActivity activity = AppRun.launch(MyWalletActivity.class, null);

		AppRun.click(activity, R.id.changeCoin);
		assertNull(AppRun.started(activity));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
	}

	// a wallet that cannot be loaded stops the progress bar and says so
	@Test
	public void failedLoadStopsTheProgressBarAndSaysSo() {
		// A body that is not JSON counts as a failed load: the bar is hidden and "加载失败" is
		// toasted. This differs from the refused reply above, which leaves the bar showing.
		backend.answer("api/v2/users/m1/wallets", "<html>502</html>");
		MyWalletActivity activity = AppRun.launch(MyWalletActivity.class, null);

		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
		assertEquals("[加载失败]", AppRun.toast());
	}

	/**
	 * Fails the test if the clicked row starts no activity or the wrong one. It returns the intent
	 * so callers can read its extras.
	 */
	private static Intent assertOpens(MyWalletActivity activity, int row, Class<?> screen) {
		AppRun.click(activity, row);
		Intent intent = AppRun.started(activity);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
