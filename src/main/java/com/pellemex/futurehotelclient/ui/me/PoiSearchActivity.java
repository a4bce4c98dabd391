/*
 * Lets the user pick a place near the stored location. It runs AMap POI searches bounded to the
 * stored city and a 5000 m circle, taking the first page of up to eight items. Typing is turned
 * into an RxJava stream debounced by 500 ms, and each non-empty query starts a new search. Results
 * replace the list, with the stored location first. Choosing an item overwrites the latitude,
 * longitude, name and address in UserSession.location, then finishes with result code 274 and a
 * "latitude,longitude,title" string.
 */
package com.pellemex.futurehotelclient.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.adapter.PoiAdapter;
import com.pellemex.futurehotelclient.ui.base.BaseActivity;
import com.pellemex.futurehotelclient.util.KeyboardUtil;
import com.pellemex.futurehotelclient.util.constant.UserSession;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PoiSearchActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {


    @BindView(R.id.city)
    TextView mCity;
    @BindView(R.id.Search_city_img)
    ImageView mSearchCityImg;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.img_clear)
    ImageView mImgClear;
    @BindView(R.id.city_location_select)
    LinearLayout mCityLocationSelect;
    @BindView(R.id.txt_cancel)
    TextView mTxtCancel;
    @BindView(R.id.rl_list)
    RecyclerView mRlList;

    /**
     * POI搜索API
     */
    private PoiSearch poiSearch;

    /**
     * Rebuilt for every search; each new query and poiSearch replace the earlier ones.
     */
    private PoiSearch.Query query;
    private PoiAdapter adapter;
    /**
     * Holds the subscription to the debounced text stream.
     */
    private Disposable disposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_poi_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Starts a search with an empty keyword around the stored location before any typing.
        searchPoi("");
        initLinearLayoutManager(mRlList);
        adapter = new PoiAdapter(null);
        mRlList.setAdapter(adapter);

        // Called after the adapter exists, since it attaches the item click listener to it.
        initSearch();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void initSearch() {
        // Subscribing attaches a TextWatcher that emits the whole current text on every change.
        // debounce passes a value on only after 500 ms with no newer one, so typing "ho", "hot"
        // and "hote" quickly yields one search for "hote". debounce runs on RxJava's computation
        // scheduler, so observeOn moves the value back to the main thread, where the views are
        // touched.
        disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                mEtSearch.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        emitter.onNext(charSequence.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }).debounce(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // Empty text hides the clear icon without searching, so the previous results stay
                // listed.
                if (!TextUtils.isEmpty(s)) {
                    searchPoi(s);
                    mImgClear.setVisibility(View.VISIBLE);
                } else {
                    mImgClear.setVisibility(View.GONE);
                }
            }
        }, new Consumer<Throwable>() {
            // Errors and completion are ignored.
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked item may be the stored-location entry, whose title and snippet came
                // from UserSession.location.
                PoiItem item = (PoiItem) PoiSearchActivity.this.adapter.getData().get(position);

                LatLonPoint latLonPoint = item.getLatLonPoint(); //纬度+经度
                String title = item.getTitle();

                // For example, latitude 31.2, longitude 121.5 and title "Park" give
                // "31.2,121.5,Park".
                String msg = latLonPoint.getLatitude() + "," + latLonPoint.getLongitude() + "," + title;
                /**搜索后，将item地址和经纬度替换UserSession的经纬度和地址*/
                UserSession.location.setLatitude(latLonPoint.getLatitude());
                UserSession.location.setLongitude(latLonPoint.getLongitude());
                UserSession.location.setPoiName(item.getTitle());
                UserSession.location.setAddress(item.getSnippet());

                Intent intent = new Intent();
                intent.putExtra("PoiItem", msg);
                // The caller receives 274 as the result code, together with the PoiItem extra.
                PoiSearchActivity.this.setResult(274, intent);
                PoiSearchActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mEtSearch != null) {
            // Hides the keyboard while the search field still exists.
            KeyboardUtil.hideKeyboard(mEtSearch, this);
        }
        super.onDestroy();
    }

    /**
     * 周边搜索POI，每页8个
     *
     * @param keyWord 关键字
     */
    private void searchPoi(String keyWord) {
        // With no location or an empty city code, a toast is shown, no search starts, and the list
        // is left as it is.
        if (UserSession.location == null) {
            ToastUtils.showShort("获取不到当前地理信息，请稍候再试");
            return;
        }
        if (TextUtils.isEmpty(UserSession.location.getCityCode())) {
            ToastUtils.showShort("获取不到当前地理信息，请稍候再试");
            return;
        }

        String cityCode = UserSession.location.getCityCode();

        mCity.setText(UserSession.location.getCity());
        // The query is limited to the stored city code, with an empty POI type.
        query = new PoiSearch.Query(keyWord, "", cityCode);
        // keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型，二者选填其一，选用POI搜索类型时建议填写类型代码
        //poiSearch 第三个参数表示POI搜索区域，可以是城市编码也可以是城市名称，
        //也可以传空字符串，空字符串代表全国在全国范围内进行搜索
        query.setPageSize(8);//设置每页最多返回多少条poiitem
        query.setPageNum(1);//设置查询页码
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        // The search is bounded by both the city and a 5000 m radius around the stored
        // coordinates.
        poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(UserSession.location.getLatitude(), UserSession.location.getLongitude()), 5000));//设置周边搜索的中心点以及半径 单位：米
        // The result arrives later in onPoiSearched.
        poiSearch.searchPOIAsyn();  //异步搜索 需要回调
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // A failed search brings no result; the listed places stay.
        if (i != AMapException.CODE_AMAP_SUCCESS) {
            ToastUtils.showShort("搜索失败," + i);
            return;
        }
        // The stored location always comes first. The shop id "pellemex" marks it apart from search
        // results.
        List<PoiItem> list = new ArrayList<>();
        //定位的地址 添加到第一个
        PoiItem poiItem = new PoiItem("", new LatLonPoint(UserSession.location.getLatitude(), UserSession.location.getLongitude()), UserSession.location.getPoiName(), UserSession.location.getAddress());
        poiItem.setShopID("pellemex");
        list.add(poiItem);
        ArrayList<PoiItem> pois = poiResult.getPois();
        //第一个POI与当前位置同名，则删除
        if (pois.size() > 0 && pois.get(0).getTitle().equals(poiItem.getTitle()))
            pois.remove(0);
        list.addAll(pois);
        // Old data is cleared, so each search replaces the list instead of adding to it.
        adapter.getData().clear();
        adapter.addData(list);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @OnClick({R.id.img_clear, R.id.city_location_select, R.id.txt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_clear:
                // Clearing the text emits "" through the watcher, which hides the clear icon after
                // the debounce.
                mEtSearch.setText("");
                break;
            case R.id.city_location_select:
                // This row has no action.
                break;
            case R.id.txt_cancel:
                finish();
                break;
        }
    }
}
