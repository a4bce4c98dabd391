/*
 * Connects MainActivity's view fields to the views of an inflated layout, and later disconnects
 * them. The constructor looks up each field's view by resource id inside source and writes it
 * straight into the activity's fields, so those fields must be visible from this package and not
 * private. unbind reverses this by nulling the same fields. It is meant to run once, after
 * construction, when the activity tears down its views; a second call throws. The activity
 * reference held between the two calls is the only state.
 */
package com.pellemex.futurehotelclient;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
   /**
    * Activity whose fields are filled. It is set in the constructor and nulled by unbind, and its
    * null value is what marks the binding as already unbound.
    */
   private MainActivity target;

   /**
    * Must run on the UI thread, with source being a root that contains every id below; the order
    * of the lookups does not matter because each field is set independently.
    */
   @UiThread
   public MainActivity_ViewBinding(MainActivity target, View source) {
      this.target = target;
      // findRequiredViewAsType throws when the id is absent or the view is not of the given class;
      // the quoted field text is used only to name the field in that error message.
      target.mIcHeadImage = Utils.findRequiredViewAsType(source, R.id.ic_head_image, "field 'mIcHeadImage'", CircleImageView.class);
      target.mIc_nav_head_image = Utils.findRequiredViewAsType(source, R.id.ic_nav_head_image, "field 'mIc_nav_head_image'", CircleImageView.class);
      target.mCity = Utils.findRequiredViewAsType(source, R.id.city, "field 'mCity'", TextView.class);
      target.mSearchCityImg = Utils.findRequiredViewAsType(source, R.id.Search_city_img, "field 'mSearchCityImg'", ImageView.class);
      target.mCityLocationSelect = Utils.findRequiredViewAsType(source, R.id.city_location_select, "field 'mCityLocationSelect'", LinearLayout.class);
      target.mLodgingAddressText = Utils.findRequiredViewAsType(source, R.id.lodging_address_text, "field 'mLodgingAddressText'", TextView.class);
      target.mLodgingAddressLinearLayout = Utils.findRequiredViewAsType(source, R.id.lodging_address_linearLayout, "field 'mLodgingAddressLinearLayout'", LinearLayout.class);
      target.mAddressLinearLayout = Utils.findRequiredViewAsType(source, R.id.address_linearLayout, "field 'mAddressLinearLayout'", LinearLayout.class);
      target.mMyPriceLinearLayout = Utils.findRequiredViewAsType(source, R.id.my_price_linearLayout, "field 'mMyPriceLinearLayout'", LinearLayout.class);
      target.mLodgingTimeText = Utils.findRequiredViewAsType(source, R.id.lodging_time_text, "field 'mLodgingTimeText'", TextView.class);
      target.mLodgingTimeLayout = Utils.findRequiredViewAsType(source, R.id.lodging_time_layout, "field 'mLodgingTimeLayout'", LinearLayout.class);
      target.mLeaveTimeText = Utils.findRequiredViewAsType(source, R.id.leave_time_text, "field 'mLeaveTimeText'", TextView.class);
      target.mLeaveTimeLayout = Utils.findRequiredViewAsType(source, R.id.leave_time_layout, "field 'mLeaveTimeLayout'", LinearLayout.class);
      target.mReserveTimeLinearLayout = Utils.findRequiredViewAsType(source, R.id.reserve_time_linearLayout, "field 'mReserveTimeLinearLayout'", LinearLayout.class);
      target.mOrderConditionLinearyout = Utils.findRequiredViewAsType(source, R.id.order_condition_linearyout, "field 'mOrderConditionLinearyout'", LinearLayout.class);
      target.mUserName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'mUserName'", TextView.class);
      target.mNavPersoninfoLinearLayout = Utils.findRequiredViewAsType(source, R.id.nav_personinfo_linearLayout, "field 'mNavPersoninfoLinearLayout'", LinearLayout.class);
      target.mNavRealNameLinearLayout = Utils.findRequiredViewAsType(source, R.id.nav_real_name_linearLayout, "field 'mNavRealNameLinearLayout'", LinearLayout.class);
      target.mNavOrderLinearLayout = Utils.findRequiredViewAsType(source, R.id.nav_order_linearLayout, "field 'mNavOrderLinearLayout'", LinearLayout.class);
      target.mNavMessageLinearLayout = Utils.findRequiredViewAsType(source, R.id.nav_message_linearLayout, "field 'mNavMessageLinearLayout'", LinearLayout.class);
      target.mLogin = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogin'", Button.class);
      target.mFreeRegister = Utils.findRequiredViewAsType(source, R.id.free_register, "field 'mFreeRegister'", Button.class);
      target.mRegisterLayout = Utils.findRequiredViewAsType(source, R.id.register_layout, "field 'mRegisterLayout'", LinearLayout.class);
      target.mFreeLoginout = Utils.findRequiredViewAsType(source, R.id.free_loginout, "field 'mFreeLoginout'", Button.class);
      target.mTxtNoAuth = Utils.findRequiredViewAsType(source, R.id.txt_no_auth, "field 'mTxtNoAuth'", TextView.class);
      target.mTxtAuth = Utils.findRequiredViewAsType(source, R.id.txt_auth, "field 'mTxtAuth'", TextView.class);
      target.mEtOrderMoney = Utils.findRequiredViewAsType(source, R.id.et_order_money, "field 'mEtOrderMoney'", EditText.class);
      target.mNavRedpacketLl = Utils.findRequiredViewAsType(source, R.id.nav_redpacket_ll, "field 'mNavRedpacketLl'", LinearLayout.class);
      target.mNavSettingLl = Utils.findRequiredViewAsType(source, R.id.nav_setting_ll, "field 'mNavSettingLl'", LinearLayout.class);
      // The drawer and the map are typed to library classes (the support DrawerLayout and the AMap
      // MapView), so the layout elements with these ids must be those widgets or subclasses of
      // them.
      target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
      target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
      // findRequiredView takes no type, so any View is accepted here and topPanel stays a plain
      // View.
      target.topPanel = Utils.findRequiredView(source, R.id.topPanel, "field 'topPanel'");
      target.more_msg = Utils.findRequiredViewAsType(source, R.id.more_msg, "field 'more_msg'", ImageView.class);
      // Field and id names differ here: more_msg_layout is bound to R.id.more_msg_ayout, so the
      // layout must keep that id spelling.
      target.more_msg_layout = Utils.findRequiredViewAsType(source, R.id.more_msg_ayout, "field 'more_msg_layout'", LinearLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      // Copied to a local so the field can be cleared first while the local is still used to null
      // the activity's fields.
      MainActivity target = this.target;
      // A null target means unbind already ran, so a repeated call throws IllegalStateException
      // instead of doing nothing.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing the reference first marks the binding as unbound, so any further call is
         // caught by the check above.
         this.target = null;
         // Each field set in the constructor is nulled here, in the same order; a field added to
         // the constructor needs a matching line in this list, or it keeps its view after unbind.
         target.mIcHeadImage = null;
         target.mIc_nav_head_image = null;
         target.mCity = null;
         target.mSearchCityImg = null;
         target.mCityLocationSelect = null;
         target.mLodgingAddressText = null;
         target.mLodgingAddressLinearLayout = null;
         target.mAddressLinearLayout = null;
         target.mMyPriceLinearLayout = null;
         target.mLodgingTimeText = null;
         target.mLodgingTimeLayout = null;
         target.mLeaveTimeText = null;
         target.mLeaveTimeLayout = null;
         target.mReserveTimeLinearLayout = null;
         target.mOrderConditionLinearyout = null;
         target.mUserName = null;
         target.mNavPersoninfoLinearLayout = null;
         target.mNavRealNameLinearLayout = null;
         target.mNavOrderLinearLayout = null;
         target.mNavMessageLinearLayout = null;
         target.mLogin = null;
         target.mFreeRegister = null;
         target.mRegisterLayout = null;
         target.mFreeLoginout = null;
         target.mTxtNoAuth = null;
         target.mTxtAuth = null;
         target.mEtOrderMoney = null;
         target.mNavRedpacketLl = null;
         target.mNavSettingLl = null;
         target.drawer = null;
         target.mapView = null;
         target.topPanel = null;
         target.more_msg = null;
         target.more_msg_layout = null;
      }
   }
}
