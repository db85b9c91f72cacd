/*
 * Edits a contact address (name, sex, phone, region and street) and saves it through an
 * AddressPresenter. A user who is not logged in is sent to login and this screen closes. The
 * region is picked from three linked wheels. Opening the chooser loads level 1, and each level
 * result fills one wheel and requests the next level for its first entry, so loading cascades down
 * all three levels. Scrolling the first two wheels reloads the levels beneath them. Confirming
 * takes the district entity as the city, which saveAddress validates and copies into the address
 * entity. A successful save returns that entity to the caller through the result intent.
 */
package com.talbetia.repair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbetia.repair.R;
import com.talbetia.repair.contract.AddressContract;
import com.talbetia.repair.model.entity.AddressEntity;
import com.talbetia.repair.model.entity.CityEntity;
import com.talbetia.repair.presenter.AddressPresenter;
import com.talbetia.repair.ui.view.wheel.ArrayWheelAdapter;
import com.talbetia.repair.ui.view.wheel.WheelScrollListener;
import com.talbetia.repair.ui.view.wheel.WheelView;
import com.talbetia.repair.util.PhoneValidator;
import com.talbetia.repair.util.ToastUtil;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddressActivity extends BaseActivity implements AddressContract.AddressCityView, AddressContract.AddressLoadView {

    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.btn_save_address)
    View btnSave;
    @BindView(R.id.rg_sex)
    RadioGroup radioGroup;
    @BindView(R.id.layout_wheel_root)
    View layoutWheelRoot;
    @BindView(R.id.wheel_view_p)
    WheelView wheelViewP;
    @BindView(R.id.wheel_view_c)
    WheelView wheelViewC;
    @BindView(R.id.wheel_view_d)
    WheelView wheelViewD;

    /**
     * Current wheel positions at each level. They index both the name arrays (pItems and so on)
     * and the entity lists (pList and so on), which are kept in the same order.
     */
    private int pIndex, cIndex, dIndex;
    /**
     * Ids of the selected entry at each level. pid stays 0 until the first level-1 result, and the
     * grade-1 branch relies on that to fill the first wheel.
     */
    private long pid, cid, did;

    /**
     * The deepest selected region entity. saveAddress refuses to save while it is null.
     */
    private CityEntity city;
    private String[] pItems, cItems, dItems;
    private List<CityEntity> pList, cList, dList;
    /**
     * The entity being edited, either loaded from the presenter or created on save. Because it is
     * reused, any field the form does not set keeps its loaded value.
     */
    private AddressEntity address;
    private AddressContract addressPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        // On the login redirect the presenter is never created, so no address or region data is
        // loaded.
        if (!isLogin()) {
            launch(LoginActivity.class);
            finish();
        } else {
            setupView();
            addressPresenter = new AddressPresenter(this, this);
            loadAddress();
        }
    }

    private void setupView() {
        // Only the first two wheels get the listener, because their changes must reload lower
        // levels; the third wheel is read only when OK is pressed.
        wheelViewP.setScrollingListener(wheelChangedListener);
        wheelViewC.setScrollingListener(wheelChangedListener);
    }

    private WheelScrollListener wheelChangedListener = new WheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {}
        @Override
        public void onScrollingFinished(WheelView wheel) {
            int index = wheel.getCurrentItem();
            if (wheel == wheelViewP) {
                // Only an actual change of position triggers a reload. For example, moving from
                // province 0 to 3 requests level 2 for province 3's id, which in turn cascades to
                // level 3. Settling back on the same index does nothing.
                if (index != pIndex) {
                    pIndex = index;
                    pid = pList.get(index).getId();
                    addressPresenter.loadCityList(pid, 2);
                }
            } else if (wheel == wheelViewC) {
                if (index != cIndex) {
                    cIndex = index;
                    cid = cList.get(index).getId();
                    addressPresenter.loadCityList(cid, 3);
                }
            }
        }
    };

    @OnClick({R.id.iv_top_bar_left, R.id.tv_city, R.id.btn_save_address, R.id.layout_wheel_root, R.id.layout_wheel, R.id.tv_ok})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                showCityChoiceUI();
                break;
            case R.id.btn_save_address:
                saveAddress();
                break;
            case R.id.layout_wheel_root:
                btnSave.setVisibility(View.VISIBLE);
                layoutWheelRoot.setVisibility(View.GONE);
                break;
            case R.id.tv_ok:
                btnSave.setVisibility(View.VISIBLE);
                layoutWheelRoot.setVisibility(View.GONE);
                // The label and city are updated only when all three levels have items. If the
                // district list came back empty, dItems is null and the panel just closes.
                if (pItems != null && cItems != null && dItems != null) {
                    dIndex = wheelViewD.getCurrentItem();
                    tvCity.setText(String.format("%s-%s-%s", pItems[pIndex], cItems[cIndex], dItems[dIndex]));
                    // city becomes the district entity at the third wheel's position.
                    city = dList.get(dIndex);
                    if (address == null)
                        address = new AddressEntity();
                }
                break;
            case R.id.iv_top_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void loadAddress() {
        addressPresenter.loadAddress();
    }

    private void saveAddress() {
        String name = editName.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure with a toast. For example, a
        // blank name is reported even if the phone is also invalid.
        if (StringUtils.isEmpty(name)) {
            ToastUtil.show("请输入联系人姓名");
            return;
        }
        String sex = choiceSex();
        if (StringUtils.isEmpty(sex)) {
            ToastUtil.show("请选择性别");
            return;
        }
        String phone = editPhone.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.show("请输入联系人电话");
            return;
        }
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        String city = tvCity.getText().toString().trim();
        // Both the label text and the city entity must be present, because the entity is what gets
        // saved.
        if (StringUtils.isEmpty(city) || this.city == null) {
            ToastUtil.show("请选择省市区");
            return;
        }
        String address = editAddress.getText().toString().trim();
        if (StringUtils.isEmpty(address)) {
            ToastUtil.show("请输入联系地址");
            return;
        }
        if (this.address == null) {
            this.address = new AddressEntity();
        }
        this.address.setName(name);
        this.address.setPhone(phone);
        this.address.setSex(sex);
        this.address.setAddress(address);
        this.address.setCity(this.city);
        // The city id is stored as its decimal string, so 110101 becomes "110101".
        this.address.setCityId("" + this.city.getId());
        addressPresenter.saveAddress(this.address);
    }

    private String choiceSex() {
        // Stays empty when neither radio button is checked, and saveAddress treats that as a
        // missing sex.
        String sex = "";
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rbtn_sex_man:
                sex = "先生";
                break;
            case R.id.rbtn_sex_women:
                sex = "女士";
                break;
            default:
                break;
        }
        return sex;
    }

    /**
     * Values other than the two known labels leave the radio group unchanged.
     */
    private void setChoice(String str) {
        if (StringUtils.equals(str, "先生")) {
            radioGroup.check(R.id.rbtn_sex_man);
        } else if (StringUtils.equals(str, "女士")) {
            radioGroup.check(R.id.rbtn_sex_women);
        }
    }

    @Override
    public void onAddressLoadSuccess(AddressEntity address) {
        if (address != null) {
            editName.setText(address.getName());
            editPhone.setText(address.getPhone());
            editAddress.setText(address.getAddress());
            // The loaded city entity is kept so that saving without reopening the chooser still
            // passes the region check.
            city = address.getCity();
            tvCity.setText(buildDisplayCity(city));
            setChoice(address.getSex());
            this.address = address;
        }
    }

    /**
     * Builds the label by prepending up to two parent names. A district D with parent C and
     * grandparent P gives "P-C-D", a city without a parent gives "D", and a null city gives an
     * empty string.
     */
    private String buildDisplayCity(CityEntity city) {
        StringBuilder display = new StringBuilder();
        if (city != null) {
            display.append(city.getName());
            CityEntity parent = city.getParentCity();
            if (parent != null) {
                display.insert(0, "-");
                display.insert(0, parent.getName());
                parent = parent.getParentCity();
                if (parent != null) {
                    display.insert(0, "-");
                    display.insert(0, parent.getName());
                }
            }
        }
        return display.toString();
    }

    @Override
    public void onAddressSaveSuccess(AddressEntity address) {
        // The launching intent is reused as the result data.
        Intent intent = getIntent();
        // Falls back to the locally edited entity when the presenter reports none.
        if (address == null)
            address = this.address;
        if (address != null)
            intent.putExtra("AddressInfo", address);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onLoadCityListSuccess(List<CityEntity> cityList, int grade) {
        if (grade == 1) {
            pList = cityList;
            // The first wheel is filled only while pid is still 0. A repeated level-1 result still
            // replaces pList and re-requests level 2 for the current pid, but leaves the wheel as
            // it was.
            if (pid == 0 && cityList != null && cityList.size() > 0) {
                pIndex = 0;
                pid = cityList.get(0).getId();
                pItems = buildItems(cityList);
                wheelViewP.setAdapter(new ArrayWheelAdapter<>(pItems));
                wheelViewP.setCurrentItem(pIndex);
            }
            addressPresenter.loadCityList(pid, 2);
        } else if (grade == 2) {
            cList = cityList;
            // A null or empty list empties the wheel, and level 3 is then requested for no city
            // (cid 0).
            if (cityList != null && cityList.size() > 0) {
                cIndex = 0;
                cItems = buildItems(cityList);
                cid = cityList.get(0).getId();
                wheelViewC.setAdapter(new ArrayWheelAdapter<>(cItems));
                wheelViewC.setCurrentItem(cIndex);
            } else {
                cIndex = 0;
                cItems = null;
                cid = 0;
                wheelViewC.setAdapter(new ArrayWheelAdapter<>(new String[0]));
            }
            addressPresenter.loadCityList(cid, 3);
        } else {
            // An empty or null district list sets dItems to null, which stops the OK button from
            // applying a selection.
            dList = cityList;
            if (cityList != null && cityList.size() > 0) {
                did = cityList.get(0).getId();
                dItems = buildItems(cityList);
                dIndex = 0;
                wheelViewD.setAdapter(new ArrayWheelAdapter<>(dItems));
                wheelViewD.setCurrentItem(dIndex);
            } else {
                dItems = null;
                wheelViewD.setAdapter(new ArrayWheelAdapter<>(new String[0]));
            }
        }
    }

    /**
     * A null result keeps the city that was already selected.
     */
    public void onGetCitySuccess(CityEntity city) {
        if (city != null)
            this.city = city;
    }

    /**
     * Names are copied in list order, so an array index, a wheel position and a list index all
     * refer to the same entity.
     */
    private String[] buildItems(List<CityEntity> list) {
        String[] items = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            items[i] = list.get(i).getName();
        }
        return items;
    }

    private void showCityChoiceUI() {
        btnSave.setVisibility(View.GONE);
        layoutWheelRoot.setVisibility(View.VISIBLE);
        // Level 1 is requested only while pList is null, so later openings reuse the wheels
        // already loaded.
        if (pList == null)
            addressPresenter.loadCityList(1, 1);
    }

}
