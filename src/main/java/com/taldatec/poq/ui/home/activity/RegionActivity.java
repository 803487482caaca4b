/*
 * Lets the user pick a province, city and district in three steps from a JSON list in a raw
 * resource, starting from the region passed in the intent. level tracks the step. A click at the
 * province or city step saves the shown list, fills currentItems with the children of the chosen
 * entry and moves level up; back restores the saved list and moves level down. Choosing a district
 * returns "province city district" as REGION_RESULT with RESULT_OK. In each list the entry that
 * matches the current selection is moved to the top and passed to the adapter as the selected
 * value.
 */
package com.taldatec.poq.ui.home.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonwidget.NormalTitleBar;
import com.taldatec.poq.R;
import com.taldatec.poq.bean.area.City;
import com.taldatec.poq.bean.area.District;
import com.taldatec.poq.bean.area.Result;
import com.taldatec.poq.bean.area.Root;
import com.taldatec.poq.ui.home.adapter.RegionAdapter;
import com.taldatec.poq.ui.home.holder.ItemViewHolder;
import com.taldatec.poq.ui.home.media.RawResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class RegionActivity extends BaseActivity
                            implements View.OnClickListener, RegionAdapter.RegionClickListener {

    @Bind(R.id.titleBar)
    NormalTitleBar mNormalTitleBar;

    private String region;
    private String province;
    private String city;
    private String district;
    private RecyclerView recyclerView;
    private RegionAdapter adapter;
    private List<String> currentItems;
    private List<String> savedProvinces;
    private List<String> savedCities;
    private List<Result> results;
    private List<City> cities;
    private List<District> districts;
    /**
     * 0 shows provinces, 1 cities, 2 districts; only onRegionClick and onBackPressed change it.
     */
    private int level;

    @Override
    protected boolean isSetSwipeBack() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_region;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void initView() {
        initTitleBar();
        initData();
        initRecyclerView();
    }

    private void initTitleBar() {
        mNormalTitleBar.setOnLeftImagListener(this);
        mNormalTitleBar.setLeftImagVisibility(true);
        mNormalTitleBar.setLeftImagSrc(R.mipmap.back);
        mNormalTitleBar.setTitleText(getResources().getString(R.string.mine_region));
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // REGION must hold at least three space-separated parts; for "A B C" the starting
            // selections are province A, city B, district C.
            region = intent.getStringExtra("REGION");
            String[] regionArr = region.split(" ");
            province = regionArr[0];
            city = regionArr[1];
            district = regionArr[2];
        }
        // Created here, before onResume first reads currentItems.
        currentItems = new ArrayList<>();
        savedProvinces = new ArrayList<>();
        savedCities = new ArrayList<>();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RegionAdapter(this);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRegionClick(ItemViewHolder holder, int position) {
        switch (level) {
            case 0:
                province = currentItems.get(position);
                // The loop does not break, so the last province that matches wins; if none
                // matches, cities keeps its earlier value.
                for (Result result : results) {
                    if (province.equals(result.getProvince())) {
                        cities = result.getCity();
                    }
                }
                // The province list is copied before currentItems is cleared so that onBackPressed
                // can restore it.
                savedProvinces.clear();
                savedProvinces.addAll(currentItems);
                currentItems.clear();
                // The selected city goes to index 0 and the others keep their order; cities X, Y,
                // Z with city Y become Y, X, Z.
                for (City c : cities) {
                    if (city.equals(c.getCity())) {
                        currentItems.add(0, c.getCity());
                    } else {
                        currentItems.add(c.getCity());
                    }
                }
                adapter.updateRegions(currentItems, city);
                level++;
                break;
            case 1:
                // Same steps one level down: find the chosen city's districts, save the city list,
                // and put the selected district first.
                city = currentItems.get(position);
                for (City c : cities) {
                    if (city.equals(c.getCity())) {
                        districts = c.getDistrict();
                    }
                }
                savedCities.clear();
                savedCities.addAll(currentItems);
                currentItems.clear();
                for (District d : districts) {
                    if (district.equals(d.getDistrict())) {
                        currentItems.add(0, d.getDistrict());
                    } else {
                        currentItems.add(d.getDistrict());
                    }
                }
                adapter.updateRegions(currentItems, district);
                level++;
                break;
            case 2:
                district = currentItems.get(position);
                // The three current selections are joined with single spaces, the same format that
                // initData splits.
                Intent intent = new Intent().putExtra("REGION_RESULT", province + " " + city + " " + district);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // At level 0 back finishes with no result. At higher levels it restores the saved parent
        // list, marks the earlier pick as selected and steps level down.
        switch (level) {
            case 0:
                finish();
                break;
            case 1:
                currentItems.clear();
                currentItems.addAll(savedProvinces);
                adapter.updateRegions(currentItems, province);
                level--;
                break;
            case 2:
                currentItems.clear();
                currentItems.addAll(savedCities);
                adapter.updateRegions(currentItems, city);
                level--;
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 列表已填充时不再重复加载
        if (!currentItems.isEmpty()) {
            return;
        }
        try {
            // The raw city resource is parsed once and cached in results; only a
            // JsonSyntaxException is caught, and in that case the list stays empty.
            if (results == null) {
                Gson gson = new Gson();
                results = gson.fromJson(RawResourceUtils.readRaw(this, R.raw.city), Root.class).getResult();
            }
            for (Result result : results) {
                if (province.equals(result.getProvince())) {
                    currentItems.add(0, result.getProvince());
                } else {
                    currentItems.add(result.getProvince());
                }
            }
            adapter.updateRegions(currentItems, province);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title bar's back icon finishes at once from any level, unlike the system back,
            // which steps up one level.
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
