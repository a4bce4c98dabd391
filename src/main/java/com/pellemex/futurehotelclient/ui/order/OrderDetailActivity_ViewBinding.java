/*
 * Connects OrderDetailActivity's view fields to the views under source, then detaches them again
 * in unbind. The constructor looks each view up by id and casts it to its field's type. Five of
 * the views also get a debounced listener that forwards to target.onViewClicked. unbind clears the
 * target reference first, then every field, then each stored listener, so the binding works once
 * and cannot be cleared twice.
 */
package com.pellemex.futurehotelclient.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

/**
 * Binds the views and click handlers of OrderDetailActivity. It holds the target until unbind.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private OrderDetailActivity target;

  /**
   * Each clickable view is kept in a field so unbind can detach its listener.
   */
  private View viewTxtRoomDaijinjuan;

  private View viewTxtRoomPlace;

  private View viewLyNav;

  private View viewLyPhone;

  private View viewLyRoomsHeader;

  /**
   * Must run on the main thread, since it touches views and sets listeners.
   */
  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, which is needed both as the field value and
    // as the listener host.
    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted text names the field in that error.
    target.mImgRoomIcon = Utils.findRequiredViewAsType(source, R.id.img_room_icon, "field 'mImgRoomIcon'", ImageView.class);
    target.mTxtRoomType = Utils.findRequiredViewAsType(source, R.id.txt_room_type, "field 'mTxtRoomType'", TextView.class);
    target.mTxtRoomNum = Utils.findRequiredViewAsType(source, R.id.txt_room_num, "field 'mTxtRoomNum'", TextView.class);
    target.mTxtRoomTime = Utils.findRequiredViewAsType(source, R.id.txt_room_time, "field 'mTxtRoomTime'", TextView.class);
    target.mTxtZxTime = Utils.findRequiredViewAsType(source, R.id.txt_zx_time, "field 'mTxtZxTime'", TextView.class);
    target.mTxtBookPeople = Utils.findRequiredViewAsType(source, R.id.txt_book_people, "field 'mTxtBookPeople'", TextView.class);
    target.mTxtHotelName = Utils.findRequiredViewAsType(source, R.id.txt_hotel_name, "field 'mTxtHotelName'", TextView.class);
    target.mTxtHotelLocation = Utils.findRequiredViewAsType(source, R.id.txt_hotel_location, "field 'mTxtHotelLocation'", TextView.class);
    target.mTxtHotelDistance = Utils.findRequiredViewAsType(source, R.id.txt_hotel_distance, "field 'mTxtHotelDistance'", TextView.class);
    target.mTxtIntime = Utils.findRequiredViewAsType(source, R.id.txt_intime, "field 'mTxtIntime'", TextView.class);
    target.mTxtInroomPeople = Utils.findRequiredViewAsType(source, R.id.txt_inroom_people, "field 'mTxtInroomPeople'", TextView.class);
    target.mTxtOuttime = Utils.findRequiredViewAsType(source, R.id.txt_outtime, "field 'mTxtOuttime'", TextView.class);
    target.mTxtOutroomPeople = Utils.findRequiredViewAsType(source, R.id.txt_outroom_people, "field 'mTxtOutroomPeople'", TextView.class);
    target.mTxtRoomMoney = Utils.findRequiredViewAsType(source, R.id.txt_room_money, "field 'mTxtRoomMoney'", TextView.class);
    // Split into find then cast because the uncast view is also kept in viewTxtRoomDaijinjuan for
    // unbind.
    view = Utils.findRequiredView(source, R.id.txt_room_daijinjuan, "field 'mTxtRoomDaijinjuan' and method 'onViewClicked'");
    target.mTxtRoomDaijinjuan = Utils.castView(view, R.id.txt_room_daijinjuan, "field 'mTxtRoomDaijinjuan'", TextView.class);
    viewTxtRoomDaijinjuan = view;
    // DebouncingOnClickListener ignores further clicks until the main loop has moved on, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through, so one target method serves all five views.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_room_place, "field 'mTxtRoomPlace' and method 'onViewClicked'");
    target.mTxtRoomPlace = Utils.castView(view, R.id.txt_room_place, "field 'mTxtRoomPlace'", TextView.class);
    viewTxtRoomPlace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These two text views are bound only as fields and get no listener.
    target.mTxtTuikuangContent = Utils.findRequiredViewAsType(source, R.id.txt_tuikuang_content, "field 'mTxtTuikuangContent'", TextView.class);
    target.mTxtTuikuangSecondContent = Utils.findRequiredViewAsType(source, R.id.txt_tuikuang_second_content, "field 'mTxtTuikuangSecondContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_nav, "field 'mLyNav' and method 'onViewClicked'");
    target.mLyNav = Utils.castView(view, R.id.ly_nav, "field 'mLyNav'", LinearLayout.class);
    viewLyNav = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_phone, "field 'mLyPhone' and method 'onViewClicked'");
    target.mLyPhone = Utils.castView(view, R.id.ly_phone, "field 'mLyPhone'", LinearLayout.class);
    viewLyPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_rooms_header, "field 'mLyRoomsHeader' and method 'onViewClicked'");
    target.mLyRoomsHeader = Utils.castView(view, R.id.ly_rooms_header, "field 'mLyRoomsHeader'", LinearLayout.class);
    viewLyRoomsHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Calling unbind a second time fails here rather than touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a failure midway still marks the binding as used.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mImgRoomIcon = null;
    target.mTxtRoomType = null;
    target.mTxtRoomNum = null;
    target.mTxtRoomTime = null;
    target.mTxtZxTime = null;
    target.mTxtBookPeople = null;
    target.mTxtHotelName = null;
    target.mTxtHotelLocation = null;
    target.mTxtHotelDistance = null;
    target.mTxtIntime = null;
    target.mTxtInroomPeople = null;
    target.mTxtOuttime = null;
    target.mTxtOutroomPeople = null;
    target.mTxtRoomMoney = null;
    target.mTxtRoomDaijinjuan = null;
    target.mTxtRoomPlace = null;
    target.mTxtTuikuangContent = null;
    target.mTxtTuikuangSecondContent = null;
    target.mLyNav = null;
    target.mLyPhone = null;
    target.mLyRoomsHeader = null;

    // The anonymous listeners capture target, so a view that keeps its listener would keep the
    // activity referenced; each listener is removed before its holder field is dropped.
    viewTxtRoomDaijinjuan.setOnClickListener(null);
    viewTxtRoomDaijinjuan = null;
    viewTxtRoomPlace.setOnClickListener(null);
    viewTxtRoomPlace = null;
    viewLyNav.setOnClickListener(null);
    viewLyNav = null;
    viewLyPhone.setOnClickListener(null);
    viewLyPhone = null;
    viewLyRoomsHeader.setOnClickListener(null);
    viewLyRoomsHeader = null;
  }
}
