/*
 * Connects BookPlaceOrderActivity's annotated view fields and its onViewClicked handler to the
 * inflated layout. The constructor looks up each view by id and stores it in the activity. For the
 * four clickable views it also keeps a reference and attaches a listener that forwards to
 * onViewClicked. unbind reverses all of this once: it clears the activity's fields and detaches
 * those listeners.
 */
package com.pellemex.futurehotelclient.ui.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellemex.futurehotelclient.R;

public class BookPlaceOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private BookPlaceOrderActivity target;

  /**
   * These four views are kept only so unbind can later detach their click listeners.
   */
  private View viewLyRoomDetail;

  private View viewImgReduce;

  private View viewImgAdd;

  private View viewTxtRoomPlace;

  @UiThread
  public BookPlaceOrderActivity_ViewBinding(final BookPlaceOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or has another type, so a
    // layout mismatch shows up at bind time.
    target.mTxtRoomType = Utils.findRequiredViewAsType(source, R.id.txt_room_type, "field 'mTxtRoomType'", TextView.class);
    target.mTxtPlaceTime = Utils.findRequiredViewAsType(source, R.id.txt_place_time, "field 'mTxtPlaceTime'", TextView.class);
    // The lookup and the cast are split so the plain View can also be stored and given a listener.
    // The description string names both the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.ly_room_detail, "field 'mLyRoomDetail' and method 'onViewClicked'");
    target.mLyRoomDetail = Utils.castView(view, R.id.ly_room_detail, "field 'mLyRoomDetail'", LinearLayout.class);
    viewLyRoomDetail = view;
    // DebouncingOnClickListener drops further clicks that arrive before the previous one is
    // processed, so a double tap does not add two rooms or open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTxtRoomNum = Utils.findRequiredViewAsType(source, R.id.txt_room_num, "field 'mTxtRoomNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_reduce, "field 'mImgReduce' and method 'onViewClicked'");
    target.mImgReduce = Utils.castView(view, R.id.img_reduce, "field 'mImgReduce'", ImageView.class);
    viewImgReduce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'mImgAdd' and method 'onViewClicked'");
    target.mImgAdd = Utils.castView(view, R.id.img_add, "field 'mImgAdd'", ImageView.class);
    viewImgAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRlInroomPeople = Utils.findRequiredViewAsType(source, R.id.rl_inroom_people, "field 'mRlInroomPeople'", RecyclerView.class);
    target.mTxtPeoplePhone = Utils.findRequiredViewAsType(source, R.id.txt_people_phone, "field 'mTxtPeoplePhone'", TextView.class);
    target.mTxtDaijinjuanMoney = Utils.findRequiredViewAsType(source, R.id.txt_daijinjuan_money, "field 'mTxtDaijinjuanMoney'", TextView.class);
    target.mTxtRoomMoney = Utils.findRequiredViewAsType(source, R.id.txt_room_money, "field 'mTxtRoomMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_room_place, "field 'mTxtRoomPlace' and method 'onViewClicked'");
    target.mTxtRoomPlace = Utils.castView(view, R.id.txt_room_place, "field 'mTxtRoomPlace'", TextView.class);
    viewTxtRoomPlace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTxtCommont = Utils.findRequiredViewAsType(source, R.id.txt_commont, "field 'mTxtCommont'", TextView.class);
    target.mScView = Utils.findRequiredViewAsType(source, R.id.sc_view, "field 'mScView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookPlaceOrderActivity target = this.target;
    // A second unbind call fails loudly instead of dereferencing already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTxtRoomType = null;
    target.mTxtPlaceTime = null;
    target.mLyRoomDetail = null;
    target.mTxtRoomNum = null;
    target.mImgReduce = null;
    target.mImgAdd = null;
    target.mRlInroomPeople = null;
    target.mTxtPeoplePhone = null;
    target.mTxtDaijinjuanMoney = null;
    target.mTxtRoomMoney = null;
    target.mTxtRoomPlace = null;
    target.mTxtCommont = null;
    target.mScView = null;

    // Removing the listeners drops their reference to the activity, held through the captured
    // target, so the views no longer reach it after unbind.
    viewLyRoomDetail.setOnClickListener(null);
    viewLyRoomDetail = null;
    viewImgReduce.setOnClickListener(null);
    viewImgReduce = null;
    viewImgAdd.setOnClickListener(null);
    viewImgAdd = null;
    viewTxtRoomPlace.setOnClickListener(null);
    viewTxtRoomPlace = null;
  }
}
