/*
 * Drives the dog profile's region picker through its three levels and checks the extras each
 * screen passes on and the final save. The setup logs in member m1 and makes dog d1 current, so
 * the profile opens for its owner. The test then walks the profile, province, city and district
 * screens in order, launching each from the intent the previous one started. tapRow links the
 * steps by clicking a list row and returning the next started intent. Picking a district must send
 * one PUT, finish all three pickers and update the profile's location text.
 */
package com.ixrotra.attendantfdog.module.doginfo;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrotra.attendantfdog.R;
import com.ixrotra.attendantfdog.backend.BackendStandIn;
import com.ixrotra.attendantfdog.session.Session;
import com.ixrotra.attendantfdog.testsupport.AppRun;
import com.ixrotra.attendantfdog.ui.bean.MLoginModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Choosing the dog's region, province then city then district, from the address.json asset, and saving the district. */
@RunWith(RobolectricTestRunner.class)
public class RegionProvinceActivityTest {

	private BackendStandIn backend;

	@Before
	public void logInWithADog() {
		// AppRun.fresh returns the backend that records requests, and later assertions read it
		// through last(...).
		backend = AppRun.fresh();
		Session.getInstance().saveLoginModel(new Gson().fromJson("{\"salt\":\"s1\",\"user\":{\"memberId\":\"m1\"}}", MLoginModel.class));
		Session.getInstance().setCurDogAndSave(DogInfoActivityTest.dog("d1", "旺财"), null);
	}

	@Test
	public void regionIsPickedLevelByLevel() {
		DogInfoActivity profile = DogInfoActivityTest.launch(DogInfoActivityTest.ownerIntent()).get();
		AppRun.click(profile, R.id.dogLocation);
		Intent opened = AppRun.started(profile);
		assertEquals(RegionProvinceActivity.class.getName(), opened.getComponent().getClassName());

		RegionProvinceActivity provinces = AppRun.launch(RegionProvinceActivity.class, opened);
		assertTrue(AppRun.texts(provinces).containsAll(java.util.Arrays.asList("北京市", "上海市")));
		// Row 1 is expected to be Shanghai, so province code 310000 and its name travel to the
		// city screen as extras.
		Intent city = tapRow(provinces, 1);
		assertEquals(RegionCityActivity.class.getName(), city.getComponent().getClassName());
		assertEquals("310000", city.getStringExtra("provinceCode"));
		assertEquals("上海市", city.getStringExtra("provinceName"));

		RegionCityActivity cities = AppRun.launch(RegionCityActivity.class, city);
		Intent district = tapRow(cities, 0);
		assertEquals(RegionDistrictActivity.class.getName(), district.getComponent().getClassName());
		assertEquals("310000", district.getStringExtra("provinceCode"));
		assertEquals("310100", district.getStringExtra("cityCode"));
		assertEquals("上海市", district.getStringExtra("cityName"));

		RegionDistrictActivity districts = AppRun.launch(RegionDistrictActivity.class, district);
		List<String> texts = AppRun.texts(districts);
		// 东城区 is a Beijing district, so its absence shows the list was filtered by the chosen city
		// 310100 and not taken from the whole asset.
		assertTrue(texts.toString(), texts.contains("黄浦区") && texts.contains("徐汇区") && !texts.contains("东城区"));

		tapRow(districts, 0);
		BackendStandIn.Request update = backend.last("api/v2/users/m1/dogs/d1");
		assertEquals("PUT", update.method);
		// Only districtId is sent in the body, and row 0 of Shanghai's districts is 310101.
		assertEquals("{\"districtId\":\"310101\"}", update.body);
		assertTrue(districts.isFinishing() && cities.isFinishing() && provinces.isFinishing());
		// The profile label joins the province, city and district names, so 上海市 appears twice
		// because Shanghai is both province and city.
		assertEquals("上海市上海市黄浦区", ((TextView) profile.findViewById(R.id.dogLocationValue)).getText().toString());
	}

	/**
	 * Clicks through performItemClick with the position used as both position and id, settles
	 * pending work, then returns the intent the activity started next.
	 */
	private static Intent tapRow(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.listView);
		list.performItemClick(list.getChildAt(position), position, position);
		AppRun.settle();
		return AppRun.started(activity);
	}
}
